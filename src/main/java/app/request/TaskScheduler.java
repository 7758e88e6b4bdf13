/*
 * Timer whose tasks are kept by name and do work only while active. A ScheduledTask schedules
 * itself on creation, replacing any same-named task, but tick is skipped until activate is called.
 * When tick returns false the task goes inactive again. cancelTask stops the task and removes it.
 */
package app.request;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TaskScheduler extends the {@link Timer Timer} class
 * to offer add and remove task functionality.
 */
public final class TaskScheduler extends Timer {
	
	public abstract class ScheduledTask extends TimerTask {

		public boolean active = false;
		public final Object lock = new Object();

		public abstract boolean tick();

		/**
		 * A null name throws and is logged. Timer rejects a zero period with
		 * IllegalArgumentException, also logged, so such a task is never registered.
		 */
		public ScheduledTask(String name_, long delay_, long period_) {
			try {
				if(name_.isEmpty()) {
					logger.log('E', "Cannot add task. Invalid name");
					return;
				}
				if(delay_ < 0 || period_ < 0) {
					logger.log('E', "Cannot add task (%s). Period/Delay invalid. Period = %d Delay = %d",
							name_, period_, delay_);
					return;
				}
			
				cancelTask(name_);
			
				schedule(this, delay_, period_);
			
				tasks.put(name_, this);
			}
			catch(Exception e) {
				logger.logException(e, 'E', "Exception while initializing scheduler name(%s)", name_);
			}
		}

		@Override
		public final void run() {
			// The lock makes tick exclusive with activate and cancelTask.
			synchronized(lock) {
				if(active) {
					if(!tick()) {
						active = false;
					}
				}
			}
		}
	}

	public final AppLogger logger;
	public HashMap<String, ScheduledTask> tasks = null;

	public TaskScheduler(AppLogger logger_) {
		logger = logger_;
		tasks = new HashMap<String, ScheduledTask>();
	}

	/**
	 * 
	 * @param name_ task name
	 */
	public final void activate(String name_) {
		ScheduledTask task = tasks.get(name_);
		if(task != null) {
			synchronized(task.lock) {
				if(!task.active) {
					task.active = true;
				}
			}
		}
	}

	/**
	 * 
	 * @param name_ task name
	 */
	public final void cancelTask(String name_) {
		ScheduledTask task = tasks.get(name_);
		if(task != null) {
			synchronized(task.lock) {
				// Clearing active under the lock makes a run already waiting on the lock skip
				// tick.
				task.active = false;
				task.cancel();
			}

			tasks.remove(name_);
			// purge drops cancelled tasks from the timer's queue.
			purge();
		}
	}

	/**
	 * 
	 * @param name_ task name
	 */
	public final ScheduledTask getTask(String name_) {
		return tasks.get(name_);
	}
}
