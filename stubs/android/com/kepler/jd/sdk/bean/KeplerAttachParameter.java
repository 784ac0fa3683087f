// Stand-in for the JD Kepler SDK (com.kepler.jd), which no registry serves: extra parameters of an
// open-page request (the app sets none).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
