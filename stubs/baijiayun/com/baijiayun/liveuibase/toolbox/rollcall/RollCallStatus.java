// Stand-in for the Baijiayun live and playback SDK (not served by any registry here), written from the app's calls.
package com.baijiayun.liveuibase.toolbox.rollcall;

public enum RollCallStatus {
    None, Start, Going, End, Cd
}
