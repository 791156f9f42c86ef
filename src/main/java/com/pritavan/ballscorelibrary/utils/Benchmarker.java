package com.pritavan.ballscorelibrary.utils;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Timestamps method runs: in() stores the entry time and returns a new id, here() adds a mark, and
 * out() adds a last mark, logs the marks and drops the entry.
 */
public class Benchmarker {
	
	private static final String TAG = "Benchmarker";
	
	private class MethodInfo{
		private final String className;
		private final String methodName;
		private final List<Long> times;
		
		public MethodInfo(String className, String methodName){
			times = new ArrayList<Long>();
			this.className = className;
			this.methodName = methodName;
			times.add(System.currentTimeMillis());
		}
		
		/**
		 * Milliseconds from the entry time at index 0 to the given mark.
		 */
		private long getBetweenTime(int index){
			return times.get(index)-times.get(0);
		}
		
		public void logTimes(){
			if (times.size() > 1){
				for (int i = 1; i < times.size(); i++)
					Log.d(TAG, className +" > "+methodName+" TIME_"+i+" > "+getBetweenTime(i));
			}
		}
	}

	private final LongSparseArray<MethodInfo> methods;
	private long loopingIndex;
	
	public Benchmarker(){
		loopingIndex = 0;
		methods = new LongSparseArray<MethodInfo>();
	}
	
	public long in(String className, String methodName){
		// Ids count up from 0 and are never reused.
		final long id = loopingIndex;
		methods.put(id, new MethodInfo(className, methodName));
		loopingIndex++;
		return id;
	}
	
	/**
	 * The id must come from in() and not yet be passed to out(); LongSparseArray.get returns null
	 * for any other id.
	 */
	public void here(long id){
		methods.get(id).times.add(System.currentTimeMillis());
	}
	
	public void out(long id){
		here(id);
		methods.get(id).logTimes();
		methods.remove(id);
	}
}
