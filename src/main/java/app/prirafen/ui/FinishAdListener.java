package app.prirafen.ui;

import app.ads.AdTimer;
import app.core.ads.AdDialog;
import b.c.b.a.a.b_2;

public class FinishAdListener extends b_2 {
	public final PrirafenActivity activity;
	
	public FinishAdListener(PrirafenActivity act)
	{
		this.activity = act;
	}
	@Override
	public void a() {
		// Records the showing and schedules the next one before finishing, the same order as
		// elsewhere.
		AdTimer.markShown();
		AdDialog.scheduleNext();
		activity.finish(); 
	}
}
