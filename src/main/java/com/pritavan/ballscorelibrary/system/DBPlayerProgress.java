/*
 * Plain data holder for one player-progress row: the level collection reference, that collection's
 * progress as a JSON string, and a timestamp.
 */
package com.pritavan.ballscorelibrary.system;

public class DBPlayerProgress {
	/**
	 * Not one of the columns PlayerProgressDatabaseHelper creates; the collection reference is
	 * that table's primary key.
	 */
	private long id;
	private int levelcollection_ref;
	private String levelcollection_JSON;
	private long simple_timestamp;
	
	public long getId(){
		return id;
	}
	public void setId(long id){
		this.id = id;
	}
	public int getLevelcollection_ref(){
		return levelcollection_ref;
	}
	public void setLevelcollection_ref(int levelcollection_ref){
		this.levelcollection_ref = levelcollection_ref;
	}
	public String getLevelcollection_JSON(){
		return levelcollection_JSON;
	}
	public void setLevelcollection_JSON(String levelcollection_JSON){
		this.levelcollection_JSON = levelcollection_JSON;
	}
	public long getSimple_timestamp(){
		return simple_timestamp;
	}
	public void setSimple_timestamp(long simple_timestamp){
		this.simple_timestamp = simple_timestamp;
	}
}
