/*
 * Builds a fragment's part of a unit page once its view exists. onCreateView inflates getLayout().
 * onViewCreated then sets up the route helper and busy indicator on the host activity, takes the
 * unit from unitInstance(), runs initData, registers an optional LoadSir retry target, runs
 * initView and initListener, and last loads the unit's data. That data comes either from the
 * server's "<unitKey>/construct" call, whose rt.d part is handed on, or from Pdu.dp's
 * "u.<unitKey>" entry, and both land in onConstructUnitData.
 */
package com.eldatia.jsjk.app.pdu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.pdu.widget.Loading;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import cn.net.liantigou.pdu.Pdu;

/**
 * A unit's part of a page: built by initData, initView, initListener, then constructUnitData,
 * once its view exists.
 */
public abstract class BaseUnitFragment extends Fragment {
    public Context context;
    /**
     * Always set from unitInstance(); the fragment reads no arguments for it.
     */
    public BaseUnit baseUnit;
    public RouteHelper routeHelper;
    public Loading loading;
    public LoadService loadService;

    public abstract BaseUnit unitInstance();

    public abstract int getLayout();

    public abstract void initData();

    public abstract void initView();

    public abstract void onConstructUnitData(boolean isServer, String unitData);

    public void initListener() {
    }

    public View loadingTarget() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so subclasses have a Context from attach onward, before any view exists.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity() throws if the fragment is not attached, which cannot happen inside
        // onViewCreated.
        routeHelper = new RouteHelper(requireActivity());
        loading = new Loading(requireActivity());
        baseUnit = unitInstance();
        initData();
        View target = loadingTarget();
        if (target != null) {
            // Tapping the LoadSir retry view reruns constructUnitData directly, so a retry fetches
            // the same way the first load did.
            loadService = LoadSir.getDefault().register(target, v -> constructUnitData());
        }
        initView();
        initListener();
        constructUnitData();
    }

    public void constructUnitData() {
        // Does nothing when called before onViewCreated has set baseUnit or after the view is
        // gone, for example a retry that arrives late.
        if (baseUnit == null || getView() == null) {
            return;
        }
        if (BaseUnitActivity.SERVER.equals(baseUnit.construct)) {
            doApi(baseUnit.unitKey + "/construct", baseUnit.param,
                    json -> onConstructUnitData(true, Pdu.dp.getJsonData(JSON.parseObject(json), "rt.d")));
        } else {
            onConstructUnitData(false, Pdu.dp.get("u." + baseUnit.unitKey));
        }
    }

    public void doApi(String path, ApiResult result) {
        doApi(true, path, "", result);
    }

    public void doApi(String path, String json, ApiResult result) {
        doApi(true, path, json, result);
    }

    public void doApi(boolean showLoading, String path, String json, ApiResult result) {
        // The fragment counts as alive only while it is added and still has a view; a later reply
        // still stops the busy indicator and toasts a failure, but skips the callback.
        ApiCall.post(loading, showLoading, path, json, result, () -> isAdded() && getView() != null);
    }
}
