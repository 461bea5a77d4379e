package com.eldatia.jsjk.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.eldatia.jsjk.app.pdu.widget.Alert;

public class HUtil {
    /** The view's text, trimmed; "" for none. */
    public static String ValueOf(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** Opens QQ on the group whose Android join key is given. */
    public static void joinQQGroup(Context context, String key) {
        open(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key);
    }

    /** Opens a QQ chat with the given QQ number. */
    public static void joinQQMessage(Context context, String qq) {
        open(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    private static void open(Context context, String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Alert.open("未安装QQ");
        }
    }
}
