/*
 * A transparent view that draws an orange dot in its top-left corner. Its radius is baseLength/50,
 * but at least 10, on smartphones, and 10 otherwise. _counter skips only the second draw after
 * construction or initialize().
 */
package net.dordavio.pocketnotefreemium;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TouchPoint extends View {
	private int _counter=0;

	public TouchPoint(Context context) {
		super(context);
		this.setBackgroundColor(Color.argb(0, 255, 255, 255));
	}

	protected void onDraw(Canvas canvas) {
		  // The dot is drawn when the counter is 0, skipped at 1, and drawn again from 2 onward.
		  if(_counter != 1){ 
			  Paint p = new Paint(); 
			  p.setAntiAlias(true); 
			  p.setStyle(Paint.Style.FILL);
			  p.setColor(Color.rgb(255, 192, 0));
			  
			  if(Utility.smartphoneFlag) { 
				  int num = Utility.baseLength/50;
				  if(num < 10) num = 10;
				  canvas.drawCircle(num, num, num, p); 
			  }
			  else {
				  canvas.drawCircle(10, 10, 10, p); 
			  }
		  } 
		  _counter++; 
	}
	 
	 public void initialize(){
		 _counter=0; 
		 invalidate(); 
	 }
}
