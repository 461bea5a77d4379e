package com.eldatia.jsjk.app.base;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity;
import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;

/** A tab or part of a page; it belongs to its page's unit. */
public abstract class BaseFragment extends BaseUnitFragment {
    @Override
    public BaseUnit unitInstance() {
        return getActivity() instanceof BaseUnitActivity ? ((BaseUnitActivity) getActivity()).baseUnit : null;
    }

    @Override
    public void onConstructUnitData(boolean isServer, String unitData) {
    }
}
