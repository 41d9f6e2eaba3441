/*
 * Keeps a process-wide rolling average of download bitrate, in bytes per millisecond, and of RTT
 * over a one-minute window. The first sample after the window ends starts a new window containing
 * only itself. Getters return 0 once the window's start is more than a minute old. All methods
 * synchronize on the single instance.
 */
package com.akamai.android.sdk.internal;

import com.akamai.android.utils.AkaCommonUtils;

public class AnaBitRateCalculator {

	private static final int REFRESH_TIME_THRESHOLD_MILLIS = 1 * 60 * 1000;

	private long mStartTimeMills;
	private long mAverageBitRate;
	private long mBitrateSum;
	private int mBitRateCount;
	private long mAverageRTT;
	private long mRTTSum;

	
	private static AnaBitRateCalculator sInstance;


	public static synchronized AnaBitRateCalculator getInstance() {
		if (null == sInstance) {
			sInstance = new AnaBitRateCalculator();			
		}
		return sInstance;
	}
	
	/**
	 * Integer division: 50000 bytes in 200 ms gives 250. The first sample after clear or
	 * construction sets the window start.
	 */
	public synchronized void addBitRate(long bytesDownloaded, long durationInMillis, long rttValue) {
		long bitRate = bytesDownloaded / durationInMillis;
		if(mBitRateCount == 0) {
			//Start of session, update start time.
			mStartTimeMills = System.currentTimeMillis();
		}
		long currentTime = AkaCommonUtils.getCurrentUTCTimeInMillis();
		// The window has expired, so this sample starts a new window, counting only itself.
		if((currentTime - mStartTimeMills) >= REFRESH_TIME_THRESHOLD_MILLIS) {
			//reset the values and update start time.
			mStartTimeMills = System.currentTimeMillis();
			mBitRateCount = 1;
			mBitrateSum = bitRate;
			mRTTSum = rttValue;
		} else {
			mBitrateSum += bitRate;
			mRTTSum += rttValue;
			mBitRateCount++;
		}
		mAverageBitRate = mBitrateSum / mBitRateCount;
		mAverageRTT = mRTTSum / mBitRateCount;
	}

	public synchronized void clear() {
		mBitRateCount = 0;
		mBitrateSum = 0;
		mAverageBitRate = 0;
		mAverageRTT = 0;
		mRTTSum = 0;
		mStartTimeMills = 0;
	}
	
	public synchronized long getAverageBitRate() {
		// A stale window reads as 0 even though the stored average stays until the next sample
		// replaces it.
		if((System.currentTimeMillis() - mStartTimeMills) < REFRESH_TIME_THRESHOLD_MILLIS) {
			return mAverageBitRate;
		}
		return 0;
	}

	public synchronized long getAverageRTT() {
		if((System.currentTimeMillis() - mStartTimeMills) < REFRESH_TIME_THRESHOLD_MILLIS) {
			return mAverageRTT;
		}
		return 0;
	}
}
