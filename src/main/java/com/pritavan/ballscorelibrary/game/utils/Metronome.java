package com.pritavan.ballscorelibrary.game.utils;

/**
 * Abstract class, responsible for synchronizing game operations (update of the animated sprites and balls). There are
 * several possibilities: 1) No metronome: every frame is a tick. 2) Fixed frame rate: the FPS is set by calling
 * setFPS. 3) Dynamic frame rate.
 * 
 *
 */
public abstract class Metronome {

	public static final int METRONOME_OFF = -1;
	public static final int FIXED_FRAME_RATE = 1;
	public static final int DYNAMIC_FRAME_RATE = 2;

	/**
	 * 
	 * @return TRUE, if the metronome has just ticked and we should update the model(s) and animated components. FALSE,
	 *         otherwise.
	 */
	public abstract boolean isTimeForTick();

	/**
	 * Setter, allowing to set the frames-per-second for this animation.
	 * 
	 * @param paramFPS
	 */
	public abstract void setFPS(int paramFPS);

	/**
	 * Unknown type constants throw IllegalArgumentException rather than returning null.
	 */
	public static Metronome create(int paramMetronomeType) {
		Metronome result = null;
		switch (paramMetronomeType) {
		case METRONOME_OFF:
			result = new MetronomeOff();
			break;
		case FIXED_FRAME_RATE:
			result = new MetronomeFixedFrameRate();
			break;
		case DYNAMIC_FRAME_RATE:
			result = new MetronomeDynamicFrameRate();
			break;
		default:
			throw new IllegalArgumentException("This is not a valid type for creating a Metronome-object.");
		}
		return result;
	}

	/**
	 * Inner class, defining metronome with no limit on the instances of onDraw-calls.
	 * 
	 *
	 */
	public static class MetronomeOff extends Metronome {
		private static final String TAG = "MetronomeOff";

		/**
		 * The metronome is off. Always return true.
		 */
		@Override
		public boolean isTimeForTick() {
			return true;
		}

		/**
		 * Does nothing. FPS can not be set.
		 */
		@Override
		public void setFPS(int paramFPS) {
		}
	}

	/**
	 * Inner class, providing functionality for fixed frame-rate.
	 * 
	 *
	 */
	public static class MetronomeFixedFrameRate extends Metronome {
		private static final String TAG = "MetronomeFixedFrameRate";
		public static final int FPS_NOT_SET = -1;
		private int FPS;
		private int mMillisToTick; // milliseconds to tick
		private long mPreviousTick;

		public MetronomeFixedFrameRate() {
			FPS = FPS_NOT_SET;
			// Until setFPS is called the tick interval is -1, so every call to isTimeForTick
			// ticks.
			mMillisToTick = -1;
		}

		@Override
		public void setFPS(int paramFPS) {
			this.FPS = paramFPS;
			// Integer division: 30 FPS gives 33 ms, about 30.3 ticks per second. 0 throws
			// ArithmeticException. Above 1000 the interval becomes 0 and every call ticks.
			mMillisToTick = 1000 / paramFPS; // Number of milliseconds for one tick to occur.
		}

		public int getFps() {
			return FPS;
		}

		@Override
		public boolean isTimeForTick() {
			boolean isTimeForTick = false;
			long currentTimestamp = System.currentTimeMillis();
			long passedTime = currentTimestamp - mPreviousTick;
			// mPreviousTick is reset to the current time rather than advanced by one interval, so
			// a late tick is not caught up. The wall clock is used, so clock changes affect
			// timing.
			if (passedTime >= mMillisToTick) {
				mPreviousTick = currentTimestamp;
				isTimeForTick = true;
			}
			return isTimeForTick;
		}
	}

	/**
	 * Inner class for a dynamic frame-rate. Setting the FPS does nothing and it never ticks.
	 * 
	 *
	 */
	public static class MetronomeDynamicFrameRate extends Metronome {

		private static final String TAG = "MetronomeFixedFrameRate";

		@Override
		public void setFPS(int paramFPS) {
		}

		@Override
		public boolean isTimeForTick() {
			return false;
		}
	}
}
