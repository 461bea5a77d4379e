package com.eldatia.jsjk.app.base;

import com.eldatia.jsjk.app.pdu.base.BaseUnitFragment;

/** A tab of the main page, with a unit of its own. */
public abstract class BaseMainFragment extends BaseUnitFragment {
}
