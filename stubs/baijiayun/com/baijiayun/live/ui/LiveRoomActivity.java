// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.live.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.liveuibase.base.RouterListener;
import com.baijiayun.liveuibase.toolbox.rollcall.AdminRollCallDialogFragment;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

/** The live room: shows who entered which room; its roll-call button opens the admin roll-call dialog. */
public class LiveRoomActivity extends FragmentActivity implements RouterListener {
    public static final String ROOM_ID = "room_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_NUMBER = "user_number";
    public static final String USER_TYPE = "user_type";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RollCallStatus rollCallStatus = RollCallStatus.None;
    private AdminRollCallDialogFragment rollCallDialog;
    private int rollCallLeft;

    private final LiveRoom liveRoom = () -> this::startRollCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText("直播间 " + getIntent().getLongExtra(ROOM_ID, 0) + "\n"
                + getIntent().getStringExtra(USER_NAME) + " (" + getIntent().getStringExtra(USER_NUMBER) + ")");
        root.addView(info);
        Button rollCall = new Button(this);
        rollCall.setText("点名");
        rollCall.setOnClickListener(v -> showRollCall());
        root.addView(rollCall);
        setContentView(root);
    }

    public void showRollCall() {
        rollCallDialog = new AdminRollCallDialogFragment();
        rollCallDialog.setRouterListener(this);
        rollCallDialog.show(getSupportFragmentManager(), "rollCall");
    }

    private void startRollCall(int duration) {
        rollCallStatus = RollCallStatus.Going;
        rollCallLeft = duration;
        rollCallDialog.showRollCallState(rollCallStatus, duration);
        handler.postDelayed(this::tick, 1000);
    }

    private void tick() {
        if (rollCallDialog == null) return;
        if (--rollCallLeft > 0) {
            rollCallDialog.setRollCallCountDown(rollCallLeft, true);
            handler.postDelayed(this::tick, 1000);
        } else {
            rollCallStatus = RollCallStatus.End;
            rollCallDialog.setLpRoomRollCallResultModel(new LPRoomRollCallResultModel());
            rollCallDialog.showRollCallState(rollCallStatus, 0);
        }
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public RollCallStatus getRollCallStatus() {
        return rollCallStatus;
    }

    @Override
    public void setRollCallStatus(RollCallStatus status) {
        rollCallStatus = status;
    }

    @Override
    public void onDimissRollCall() {
        handler.removeCallbacksAndMessages(null);
        if (rollCallDialog != null) rollCallDialog.dismissAllowingStateLoss();
        rollCallDialog = null;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
