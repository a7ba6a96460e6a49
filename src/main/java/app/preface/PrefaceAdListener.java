package app.preface;

import app.core.ads.AdDialog;
import app.ads.AdTimer;
import b.c.b.a.a.b_2;
import b.c.b.a.a.d;

import com.daltalor.studio.preface.SketchGuruPreface;

public class PrefaceAdListener extends b_2 {

	public final SketchGuruPreface preface;
	
	public PrefaceAdListener(SketchGuruPreface sketchGuruPreface)
	{
		this.preface = sketchGuruPreface;
	}
    @Override
    public void a() {
    	AdDialog.scheduleNext();
    	AdTimer.markShown();
        // adCloseCount goes up on every a() callback.
        ++preface.adCloseCount;
        // Exceptions from this a(...) call are swallowed, so openBlankCanvas always runs.
        try {
        	preface.interstitialAd.a(new d.a_2().a());
        } catch (Exception e) {
        }
        preface.openBlankCanvas();
    }
}
