/*
 * Runs Runnables on a bounded thread pool. Task subclasses also register themselves with the
 * application singleton when they are constructed.
 */
package com.caltevia.utils;

import com.caltevia.job.JobApplication;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskThread {
	public static abstract class Task implements Runnable{
		public Task(){
			JobApplication.getInstance().addTask(this);
		}
	}


	private ThreadPoolExecutor threadPool;

	public TaskThread(String name)
	{
	    // Beyond two threads, new ones start only when the 256-slot queue is full. With four
	    // threads running and the queue full, the oldest queued task is discarded to make room.
	    threadPool = new ThreadPoolExecutor(
	            2, 4, 3, // 线程容量最少2个，最多则是4
	            TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(256),
	            new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public void offer(Runnable r)
	{
		threadPool.execute(r);
	}

}
