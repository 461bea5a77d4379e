/*
 * A LoadSir state view for empty content, inflated from view_empty. Each time it is attached, it
 * looks up its views and plays a 600 ms scale-in of the container, from 80% to full size on both
 * axes. On detach it clears any animation on that container. Reload events on this view are
 * reported as handled.
 */
package com.eldatia.jsjk.app.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.jsjk.app.R;

public class EmptyCallback extends Callback {
    private ImageView image;
    private TextView text;
    private View animateView;

    @SuppressLint("CutPasteId")
    @Override
    public void onAttach(Context context, View view) {
        animateView = view.findViewById(R.id.linear_empty);
        image = view.findViewById(R.id.iv_empty_icon);
        text = view.findViewById(R.id.tv_empty_desc);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f, 1f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // with() starts the X and Y animators together, so the view grows evenly instead of
        // stretching along one axis first.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (animateView != null) {
            // The null check covers a detach with no prior attach, when animateView was never set.
            animateView.clearAnimation();
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true consumes the reload click on this state view.
        return true;
    }


}
