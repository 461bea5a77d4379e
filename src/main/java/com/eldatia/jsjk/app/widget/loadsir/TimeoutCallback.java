/*
 * A timeout state view for LoadSir, inflated from view_time_out. When its view is created, it
 * wires the retry button to the base Callback's private onReloadListener, which it reads by
 * reflection. On each attach it plays the same 600 ms scale-in, from 80% to full size, on the
 * icon. Because onReloadEvent returns true, the reload has to come through this button hook.
 */
package com.eldatia.jsjk.app.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.kingja.loadsir.callback.Callback;
import com.eldatia.jsjk.app.R;

import java.lang.reflect.Field;

public class TimeoutCallback extends Callback {
    private View animateView;

    @Override
    protected void onViewCreate(Context c, View view) {
        super.onViewCreate(c, view);

        //点击重新加载，加载失败使用
        view.findViewById(R.id.timeOut_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取onReloadListener对象，回调单击事件
                ((OnReloadListener) get(TimeoutCallback.this, "onReloadListener")).onReload(v);
            }
        });
    }

    @Override
    public void onAttach(Context context, View view) {
        // The icon is kept in a field so onDetach can clear its animation.
        animateView = view.findViewById(R.id.iv_empty_icon);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f, 1f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (animateView != null) {
            animateView.clearAnimation();
        }
    }

    /**
     * 获取 callback 中定义的字段
     *
     * @param object    字段所在的对象
     * @param filedName 字段名
     * @return 字段
     */
    public static Object get(Object object, String filedName) {
        // The lookup goes to the direct superclass only. For a TimeoutCallback that is Callback,
        // the class that declares onReloadListener; a deeper subclass would look in the wrong
        // class.
        Class<?> aClass = object.getClass().getSuperclass();
        Callback callback = (Callback) aClass.cast(object);
        try {
            // getDeclaredField sees the fields of that one class, private ones included, but not
            // inherited ones; setAccessible lifts the private access check.
            Field field = aClass.getDeclaredField(filedName);
            field.setAccessible(true);
            return field.get(callback);
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_time_out;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }


}
