/*
 * Builds a short toast whose caller-supplied view shows the current piece's image, the image of
 * the piece it collided with and the message text. The view must contain the three ids looked up,
 * and the caller shows the toast.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldalia.soft.puzzle.free.R;

public class Mensaje {

	public static Toast getMensajeNotifColision( View v, String mensaje,
			Bitmap imgFichaAct, Bitmap imgFichaCol, Context ctx ){
		CuadroImageView civImgFa = (CuadroImageView)v.findViewById( R.id.img_notif_ficha_actual);
		civImgFa.setImageBitmap( imgFichaAct );
		CuadroImageView civImgCol = (CuadroImageView)v.findViewById( R.id.img_notif_ficha_colision);
		civImgCol.setImageBitmap( imgFichaCol );
		
		TextView txvMsg = (TextView)v.findViewById( R.id.txv_mensaje_notific );
		txvMsg.setText( mensaje );
		Toast msg = Toast.makeText(ctx, mensaje, Toast.LENGTH_SHORT );
		msg.setView(v);
		
		return msg;
	}
	
}
