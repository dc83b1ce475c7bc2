/*
 * Draws a simple line chart with the Canvas API. It draws a vertical axis with tick marks and Y
 * labels, then a horizontal axis with circle markers and X labels, then segments joining
 * consecutive data points, and then the title. SetInfo stores the label and data arrays that
 * onDraw later reads. YCoord turns each data string into a pixel y, using YLabel[1] as the value
 * of one Y step. A missing label or a bad value is swallowed by a catch block, so only that piece
 * is left out.
 */
package com.cyderix.qctt.ui.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

/**
 * 金币统计图表
 */
public class GoldChartView extends View {
	//原点横坐标
	public int XPoint = DisplayUtils.dp2px(15);
	//原点纵坐标
	public int YPoint = DisplayUtils.dp2px(215);
	//X的刻度长度
	public int XScale = DisplayUtils.dp2px(60);
	//Y的刻度长度
	public int YScale = DisplayUtils.dp2px(40);
	//X轴的长度
	public int XLength = DisplayUtils.dp2px(301);
	//Y轴的长度
	public int YLength = DisplayUtils.dp2px(201);
	
	//X轴坐标
	public String[] XLabel;
	//Y轴坐标
	public String[] YLabel;
	//数据
	public String[] Data;
	//标题
	public String Title;
	
	public GoldChartView(Context context) {
		super(context);
	}
	
	public void SetInfo(String[] XLabels, String[] YLabels, String[] AllData, String Name){
		XLabel = XLabels;
		YLabel = YLabels;
		Data = AllData;
		Title = Name;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.app_main_color));
		
		Paint p =new Paint();
		p.setStyle(Paint.Style.STROKE);  
        p.setAntiAlias(true);
        p.setColor(ContextCompat.getColor(getContext(), R.color.bg_title_bar));
        
        Paint p3 =new Paint();
        p3.setStyle(Paint.Style.STROKE);
        p3.setAntiAlias(true);
        p3.setColor(ContextCompat.getColor(getContext(), R.color.text_black_light));
        p3.setTextSize(DisplayUtils.dp2px(12));
        
        Paint pRect =new Paint();
        pRect.setStyle(Paint.Style.STROKE);
        pRect.setAntiAlias(true);
        pRect.setColor(ContextCompat.getColor(getContext(),R.color.chart_line));
        
        canvas.drawLine(XPoint,YPoint-YLength,XPoint,YPoint, p);
        // At the default sizes, 40dp steps on a 201dp axis give i from 0 to 5, which is six ticks.
        for(int i=0;i*YScale<YLength;i++){
     	   canvas.drawLine(XPoint, YPoint-YScale*i, XPoint+5, YPoint-YScale*i, p);
     	   try{
     		   // If YLabel is shorter than the tick count, or null, the exception is caught and
     		   // those ticks get no text.
     		   canvas.drawText(YLabel[i], XPoint-DisplayUtils.dp2px(15), YPoint-YScale*i+5, p3);
     	   }catch(Exception e){
     	   }
        }
        canvas.drawLine(XPoint, YPoint, XPoint+XLength, YPoint, pRect);

        for(int i=0;i*XScale<XLength;i++){
     	   
     	   canvas.drawCircle(XPoint+XScale*i, YPoint, 4, pRect);
     	   try{
     		   // This is the last marker, because one more 60dp step would pass the 301dp axis.
     		   // Its label is shifted 20dp left rather than 10px, which keeps it near the axis
     		   // end.
     		   if(XScale*(i+1)>XLength){
     			   canvas.drawText(XLabel[i], XPoint+XScale*i-DisplayUtils.dp2px(20), YPoint+DisplayUtils.dp2px(15), p3);
     		   }else{
     			   canvas.drawText(XLabel[i], XPoint+XScale*i-10, YPoint+DisplayUtils.dp2px(15), p3);
     		   }
     		   
     		  // Each point after the first is joined to the one before it. If either value is not
     		  // an integer, YCoord returns -999 and the segment is skipped.
     		  if (i>0) {
     			  if ((YCoord(Data[i-1]) != -999) && (YCoord(Data[i]) != -999))
			         {
     				  canvas.drawLine(XPoint+XScale*(i-1), YCoord(Data[i-1]), XPoint+XScale*i,YCoord(Data[i]), paint);
			         }
     			}
     	   }catch(Exception e){        		   
     	   }  
        }
       
		// This size is in raw pixels, not dp.
		paint.setTextSize(16);
		canvas.drawText(Title, 150 , 50, paint);
	}
	
	/**
	 * The value is scaled by YLabel[1], the label of the first step above the origin. With
	 * YLabel[1]="100" and a value of 250, the result is 215 - 40*250/100 = 115 dp-equivalent,
	 * using integer division. If YLabel[1] is missing, is not an integer or is zero, the raw value
	 * is returned unscaled.
	 */
	private int YCoord(String S)
	{
	int Coord;
	
	  try 
	  {Coord=Integer.parseInt(S);}
	  catch (Exception e)
	  {return -999;}  

	  try 
	  {return (YPoint - YScale*Coord/Integer.parseInt(YLabel[1]));}
	  catch (Exception e) 
	  {return Coord;}
	}
	
}
