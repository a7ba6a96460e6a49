package app.preface;

import app.core.ads.AdDialog;
import app.ads.AdTimer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.daltalor.studio.preface.SketchGuruPreface;

public class PrefaceAdListener extends AdListener {

	public final SketchGuruPreface preface;
	
	public PrefaceAdListener(SketchGuruPreface sketchGuruPreface)
	{
		this.preface = sketchGuruPreface;
	}
    @Override
    public void onAdClosed() {
    	AdDialog.scheduleNext();
    	AdTimer.markShown();
        // adCloseCount goes up on every onAdClosed callback.
        ++preface.adCloseCount;
        // Exceptions from this loadAd call are swallowed, so openBlankCanvas always runs.
        try {
        	preface.interstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
        preface.openBlankCanvas();
    }
}
