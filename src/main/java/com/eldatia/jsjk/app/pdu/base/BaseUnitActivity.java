package com.eldatia.jsjk.app.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.pdu.widget.Loading;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import cn.net.liantigou.pdu.Pdu;

/**
 * A unit's page. Its unit comes in the intent extra "unit" (else {@link #unitInstance()}); the
 * page is built by initData(extras), bindLayout, initView, initListener, then constructUnitData.
 */
public abstract class BaseUnitActivity extends AppCompatActivity {
    /** {@link BaseUnit#construct} for a unit whose data the server builds (path "<unitKey>/construct"). */
    public static final String SERVER = "server";

    public Context context;
    public Activity activity;
    public BaseUnit baseUnit;
    public RouteHelper routeHelper;
    public Loading loading;
    public LoadService loadService;

    public abstract BaseUnit unitInstance();

    public abstract int bindLayout();

    public abstract void initData(Bundle bundle);

    public abstract void initView(Bundle savedInstanceState, View contentView);

    public abstract void reload(String options);

    public abstract void onConstructUnitData(boolean isServer, String unitData);

    public void initListener() {
    }

    public View loadingTarget() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        routeHelper = new RouteHelper(this);
        loading = new Loading(this);
        Bundle extras = getIntent().getExtras();
        BaseUnit unit = extras == null ? null : extras.getParcelable(BaseUnit.EXTRA);
        baseUnit = unit != null ? unit : unitInstance();
        initData(extras);
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        View target = loadingTarget();
        if (target != null) {
            loadService = LoadSir.getDefault().register(target, v -> reload(null));
        }
        initView(savedInstanceState, contentView);
        initListener();
        constructUnitData();
    }

    /** Hands the unit's data to onConstructUnitData: from Pdu.dp, or from the server for a SERVER unit. */
    public void constructUnitData() {
        if (SERVER.equals(baseUnit.construct)) {
            doApi(baseUnit.unitKey + "/construct", baseUnit.param,
                    json -> onConstructUnitData(true, Pdu.dp.getJsonData(JSON.parseObject(json), "rt.d")));
        } else {
            onConstructUnitData(false, Pdu.dp.get("u." + baseUnit.unitKey));
        }
    }

    /** The command postApi://?url=path&... asks the page to call that path. */
    public void postApi(Activity activity, String options) {
    }

    public void doApi(String path, ApiResult result) {
        doApi(true, path, "", result);
    }

    public void doApi(String path, String json, ApiResult result) {
        doApi(true, path, json, result);
    }

    public void doApi(boolean showLoading, String path, String json, ApiResult result) {
        ApiCall.post(loading, showLoading, path, json, result, () -> !isDestroyed());
    }
}
