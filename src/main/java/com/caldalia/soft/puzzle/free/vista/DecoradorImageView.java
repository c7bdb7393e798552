/*
 * ImageView that swallows touches on opaque pixels of its image and passes touches on transparent
 * areas or outside the image to normal dispatch. Hit testing uses a copy of the drawable scaled to
 * the view size, built on first touch and dropped whenever the image is replaced.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DecoradorImageView extends ImageView
{
	
	private Bitmap imgEscalada;

	public DecoradorImageView(Context context)
	{
		super(context);
	}

	public DecoradorImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public DecoradorImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Returning true skips the base dispatch, so touch listeners on this view never see the
		// event.
		if (clickEnSuperficieOpaca((int) event.getX(), (int) event.getY()))
		{
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean clickEnSuperficieOpaca(int x, int y)
	{
		Bitmap img = getImagenAjustada();
		if (img != null && x > 0 && x < img.getWidth() && y > 0 && y < img.getHeight())
		{
			int pixel = img.getPixel(x, y);
			// The arithmetic shift stays nonzero for any nonzero alpha, including alpha above 127
			// where the int is negative.
			if(pixel>>24 !=0) // canal alfa distinto de cero
				return true;
			else
				return false;
		}

		return false;

	}

	private Bitmap getImagenAjustada()
	{
		if(imgEscalada==null)
		{
			// Scaling to the view size lets touch coordinates index the bitmap directly; the cast
			// requires a BitmapDrawable.
			int w=getWidth();
			int h=getHeight();
			BitmapDrawable dw=(BitmapDrawable)getDrawable();
			if(dw!=null)
				imgEscalada=Bitmap.createScaledBitmap(dw.getBitmap(), w, h, true);
		}
		return imgEscalada;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		imgEscalada=null;
		super.setImageBitmap(bm);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		imgEscalada=null;
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageResource(int resId)
	{
		imgEscalada=null;
		super.setImageResource(resId);
	}
	
}
