package com.eldatia.jsjk.app.base;

import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity;

/** The app's pages. */
public abstract class BaseActivity extends BaseUnitActivity {
}
