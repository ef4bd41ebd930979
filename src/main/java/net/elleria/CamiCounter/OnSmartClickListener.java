/*
 * An abstract click listener that ignores clicks arriving within 500 ms of the last accepted one
 * and passes the others to onSmartClick.
 */
package net.elleria.CamiCounter;

import android.os.SystemClock;
import android.view.View;

//-------------------------------------------------------------------------------------------------
// 클릭 이벤트 처리를 하면서, 0.5초 지나지 않으면 처리하지 않는다.
//-------------------------------------------------------------------------------------------------
public abstract class OnSmartClickListener implements View.OnClickListener
{
	//---------------------------------------------------------------------------------------------
	private long	TickLast;
	
	// 자체 이벤트 처리
	public abstract	void onSmartClick(View v);

	
	//---------------------------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		// TickLast starts at 0, so the first click passes once uptime reaches 500 ms. Rejected
		// clicks do not restart the window.
		if(SystemClock.uptimeMillis() - TickLast >= 500)
		{
			TickLast	= SystemClock.uptimeMillis();
			
			onSmartClick(v);
		}
	}

}
