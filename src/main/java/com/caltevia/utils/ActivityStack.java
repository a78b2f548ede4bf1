/*
 * Keeps a process-wide stack of live activities through a lazily created singleton. Activities are
 * pushed as they open. The pop methods remove entries and can finish them, and the bulk variants
 * finish every entry or every entry but one. The stack itself is created by the first pushActivity
 * call.
 */
package com.caltevia.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	// 单例设计模式
	private static ActivityStack mActivityStack;
	// 将Activity压到栈里面去
	@SuppressWarnings("rawtypes")
	private static Stack<Activity> mStack;

	// 构造方法私有化
	private ActivityStack() {
	}

	// 提供统一访问方法
	public static ActivityStack getInstance() {
		if (mActivityStack == null) {
			mActivityStack = new ActivityStack();
		}
		return mActivityStack;
	}

	// 将Activity出栈
	public void popActivity(Activity activity, boolean isFinish) {
		if (activity != null) {
			// 是否结束分两种情况
			if (isFinish) {
				activity.finish();
			}
			// 从集合里面移除
			mStack.remove(activity);
		}
	}

	// 获取栈顶元素.
	public Activity currentActivity() {
		return (!(mStack.isEmpty())) ? mStack.lastElement() : null;
	}

	/*
	 * 获取从栈顶向栈底方向第dept个activity对象，1为栈顶的activity
	 */
	public Activity getNextActivity(int dept) {
		// dept counts from the top: with three entries, dept 1 gives index 2 and dept 3 gives
		// index 0, and out-of-range values give null.
		return ((!(mStack.isEmpty()) && dept > 0 && dept <= mStack.size())) ? mStack
				.get(mStack.size() - dept) : null;
	}

	// 将Activity入栈
	public void pushActivity(Activity activity) {
		if (mStack == null) {
			mStack = new Stack<Activity>();
		}
		mStack.add(activity);
	}

	// 将存储的所有Activity全部结束
	public void popAllActivity() {
		// The loop ends because each popActivity call removes the current top from the stack.
		while ((mStack != null) && (mStack.size() > 0)) {
			Activity top = currentActivity();
			if (top != null) {
				popActivity(top, true);
			}
		}
	}

	// 后台运行,指保留当前activity因为后台运行，所以弹出时不finish.
	public void popAllBackground() {
		if (mStack != null) {
			Activity top = currentActivity();
			mStack.remove(top);
			// The top entry is taken out first so that popAllActivity finishes only the others,
			// and then it is pushed back.
			popAllActivity();
			pushActivity(top);
		}
	}

	public void popAllButThis(Activity activity)// 出栈全部除了activity
	{
		if (mStack == null || mStack.size() == 1) {
			return;
		}
		while ((mStack != null) && (mStack.size() > 0)) {
			Activity top = currentActivity();
			if (top == activity) {
				mStack.remove(activity);
			} else if (top != null) {
				popActivity(top, true);
			}
		}
		// The kept activity is pushed even if it was not in the stack, which leaves it as the only
		// entry.
		mStack.push(activity);
	}
}
