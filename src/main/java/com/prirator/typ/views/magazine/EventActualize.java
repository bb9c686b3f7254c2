/*
 * Turns the magazine engine's page events into app actions. Page jumps and toolbar or pager
 * control go to the MagazineView singleton for the held activity. Non-empty URLs open through an
 * ACTION_VIEW intent, and company ids start the showroom or inquiry screen through IntentManager.
 * Handlers with empty bodies ignore their events.
 */
package com.prirator.typ.views.magazine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.typ.manager.IntentManager;

public class EventActualize implements EventListener {
	private MagazineManager dataManager;
	private Activity mActivity;

	public EventActualize(Activity activity) {
		mActivity = activity;
		dataManager = MagazineManager.getInstance();
	}

	@Override
	public void jumpToPage(final Event event) {
		// {1}查找需要翻到的
		Page page = dataManager.getSpecifyPageByID(event.TARGETID);
		// When no page matches TARGETID the event is dropped, and the reader stays where it is.
		if (page != null) {
			// {2}翻页
			MagazineView.getInstance(mActivity).jumpToPage(page.pageIndex,
					page.childPageIndex);
		}
	}

	@Override
	public void setBaseViewPagerStatus(final boolean isIntercept) {
		// Passing true stops the outer reader pager from taking over the touch stream, so a child
		// widget keeps receiving swipes. The pager may not exist yet, so the call is skipped when
		// it is null.
		if (MagazineView.getInstance(mActivity).getViewPager() != null) {
			MagazineView.getInstance(mActivity).getViewPager()
					.requestDisallowInterceptTouchEvent(isIntercept);
		}
	}

	@Override
	public void showText(final Event event) {
	}

	@Override
	public void showImage(final Event event) {
	}

	@Override
	public void jumpToBrowser(final Event event) {
		// A null event, a null URL or an empty URL does nothing. When no installed app handles the
		// URL, the exception is only logged and the reader stays open.
		if (event != null && event.URL != null && !"".equals(event.URL)) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(event.URL));
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void playAudio(final Event event) {
	}

	@Override
	public void playVideo(final Event event) {
	}

	@Override
	public void showGroup(final Event event) {
	}

	@Override
	public void showRoom(final Event event) {
		// Only a non-empty company id starts the showroom screen; otherwise the event is ignored.
		if (event.COMID != null && !"".equals(event.COMID)) {
			IntentManager.startShowroom(mActivity, event.COMID);
		}
	}

	@Override
	public void sendInquiry(final Event event) {
		// Same rule as showRoom: the inquiry is sent only for a non-empty company id.
		if (event.COMID != null && !"".equals(event.COMID)) {
			IntentManager.sendInquiryForCompany(mActivity, event.COMID);
		}
	}

	@Override
	public void showVerification(final Event event) {
	}

	@Override
	public void disappear(final View disappearView) {
	}

	@Override
	public void other(final Event event) {
	}

	@Override
	public void operateToolView(final boolean isForceHide) {
		MagazineView.getInstance(mActivity).operateToolView(isForceHide);
	}

}
