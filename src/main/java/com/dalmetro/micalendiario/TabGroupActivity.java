package com.dalmetro.micalendiario;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * Content of one tab: a stack of child screens run by the LocalActivityManager. Only the top
 * child's window is shown; going back destroys it and starts the one below again.
 */
public class TabGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIdList = new ArrayList<String>();
	}

	/**
	 * Starts the child under id and shows its window. An id already on the stack is destroyed
	 * first, so the child starts again with the new intent.
	 */
	public void startChildActivity(String id, Intent intent) {
		LocalActivityManager manager = getLocalActivityManager();
		if (mIdList.remove(id)) {
			manager.destroyActivity(id, true);
		}
		Window window = manager.startActivity(id, intent);
		if (window != null) {
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Called when a child finishes: it is destroyed and the previous child starts again, so it shows
	 * what the finished child saved. At the root the group itself finishes.
	 */
	@Override
	public void finishFromChild(Activity child) {
		int index = mIdList.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(mIdList.remove(index), true);
		String lastId = mIdList.get(index - 1);
		Window window = manager.startActivity(lastId,
				manager.getActivity(lastId).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		setContentView(window.getDecorView());
	}

	@Override
	public void onBackPressed() {
		int length = mIdList.size();
		if (length > 1) {
			getLocalActivityManager().getActivity(mIdList.get(length - 1)).finish();
		} else {
			finish();
		}
	}
}
