/*
 * Shows a game message that stays for one second, fades over 200 ms and then hides the whole view.
 * The view starts hidden, and each call to message restarts that cycle.
 */
package net.dranerel.android.helldefencelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageView extends RelativeLayout {

	private Animation hideAnimation;
	private TextView text;

	public MessageView(Context context, AttributeSet atr) {
		super(context, atr);
		setVisibility(View.GONE);

		hideAnimation = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_out);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
		hideAnimation.setDuration(200);
		hideAnimation.setStartOffset(1000);
	}

	public void message(String msg) {
		if (text == null)
			text = (TextView) findViewById(R.id.game_screen_message_text);
		text.clearAnimation();
		hideAnimation.reset();
		text.setText(msg);
		setVisibility(View.VISIBLE);
		text.startAnimation(hideAnimation);
	}
}
