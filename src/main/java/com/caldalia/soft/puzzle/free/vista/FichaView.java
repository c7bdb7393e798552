/*
 * Square image view for one piece that shows one of three tinted versions of its model's image:
 * highlighted when the piece is fitted, active when active, normal otherwise. Each version is
 * built lazily from imagenPlantilla by a color modifier and cached, with flagRequiereActualizacion
 * marking which caches are stale. The view listens to its model for "modelCambioEstadoFicha",
 * marks caches stale from the previous-state snapshot and shows the image for the new state. Its
 * own fuenteEvt announces pausing and resuming of animations when the visibility changes.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorColor;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorPixels;

public class FichaView extends CuadroImageView implements IEventoListener
{
	
	private FichaModel modelo;
	private CasillaView casillaContenedora;//por lo pronto opcional
	private Bitmap imagenPlantilla;

	private Bitmap cacheImagenNormal;
	// cache de la imagen para el estado activo
	private Bitmap cacheImagenActiva;
	
	private Bitmap cacheImagenResaltado;
	
	private FuenteEvento fuenteEvt;
	/**
	 * Index is tipo minus one in getImagenCache; all start true so the first request of each
	 * version builds its image.
	 */
	private boolean[] flagRequiereActualizacion={true,true,true}; //0: normal; 1: activa; 2: resaltado
	protected ModificadorPixels modificadorImagenColorRef;
	protected ModificadorPixels modificadorImagenColorActiva;

	public FichaView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		 setScaleType(ImageView.ScaleType.FIT_XY); //deformara la imagen original tratando de llenar todo el ImageView
		 layoutCuadrado();
		fuenteEvt = new FuenteEvento(this);
	}

	public FichaView(FichaModel modelo, ModificadorColor modifColorRef, ModificadorColor modifColorActiva, Context context)
	{
		super(context);
		setScaleType(ImageView.ScaleType.FIT_XY); //deformara la imagen original tratando de llenar todo el ImageView
		layoutCuadrado();
		setModificadorImagenColorRef(modifColorRef);
		setModificadorImagenColorActiva(modifColorActiva);
		setModelo(modelo);
		fuenteEvt = new FuenteEvento(this);
	}

	public FichaView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		layoutCuadrado();
	}

	/**
	 * Fills the parent FrameLayout; CuadroImageView then makes the measured size square.
	 */
	private void layoutCuadrado()
	{
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * tipo is 1, 2 or 3; any other value returns null. Normal and active both use the active
	 * modifier with different model colors, and highlighted uses the reference modifier; the
	 * modifiers, model and template must be set first.
	 */
	private Bitmap getImagenCache(int tipo)
	{
		Bitmap bm=null;
		switch (tipo)
		{
		case 1: //Para estado normal
				if(cacheImagenNormal==null || flagRequiereActualizacion[0])
				{
					cacheImagenNormal=modificadorImagenColorActiva.aplicarModificacion(imagenPlantilla, modelo.getColor()); 
					flagRequiereActualizacion[0]=false;
				}
				bm=cacheImagenNormal;
			break;
		case 2: //Para activo
			if(cacheImagenActiva==null || flagRequiereActualizacion[1])
			{
				cacheImagenActiva=modificadorImagenColorActiva.aplicarModificacion(imagenPlantilla, modelo.getColorActivo()); 
				flagRequiereActualizacion[1]=false;
			}
			bm=cacheImagenActiva;
			break;
		case 3: //Para estado resaltado
			if(cacheImagenResaltado==null || flagRequiereActualizacion[2])
			{
				cacheImagenResaltado=modificadorImagenColorRef.aplicarModificacion(imagenPlantilla, modelo.getColorResaltado()); 
				flagRequiereActualizacion[2]=false;
			}
			bm=cacheImagenResaltado;
			break;

		}
		
		
		return bm;
	}
	
	private void invalidarCache(FichaModel.FichaModelBackup previoEstado)
	{
		// A null snapshot or an image change reloads the template and marks all three stale;
		// otherwise only the active image is marked, and only when the active flag changed.
		if(previoEstado==null || previoEstado.hayCambioImagen()) //invalida todo
		{
			
			imagenPlantilla=modelo.getImagen();
			for(int i=0;i<flagRequiereActualizacion.length;i++)
				flagRequiereActualizacion[i]=true;
			return;
		}
		else
		{
			//actualizar los cambiados
			if(previoEstado.esActiva()!=modelo.esActiva())
				flagRequiereActualizacion[1]=true;
			
			if(previoEstado.esEncajada()!=modelo.esEncajada())
			{
				// la imagen resaltada no depende del estado encajada
			}
		}
		
		
	}

	public void adicionarListener(String tipoEvt, IEventoListener list)
	{
		fuenteEvt.addListener(tipoEvt, list);
	}

	public void eliminarListener(String tipoEvt, IEventoListener list)
	{
		fuenteEvt.removeListener(list, tipoEvt);
	}

	public CasillaView getCasillaContenedora()
	{
		return casillaContenedora;
	}

	public void setCasillaContenedora(CasillaView casillaContenedora)
	{
		// la casilla es nula cuando se pone a animar o todavia no se le asigna
		// casilla
		this.casillaContenedora = casillaContenedora;
	}

	public Posicion getPosicion()
	{
		// Null while the piece has no cell, for example after CasillaView removes it.
		return casillaContenedora == null ? null : casillaContenedora.getPosicion();
	}

	public FichaModel getModelo()
	{
		return modelo;
	}

	public void setModelo(FichaModel nuevoModel)
	{
		// An equal model, by FichaModel.equals, returns early and skips re-subscribing and
		// rebuilding.
		if (getModelo() != null && getModelo().equals(nuevoModel))
			return;
		if (getModelo() != null)
		{
			getModelo().removeListener(this);
		}
		modelo = nuevoModel;
		modelo.addListener("modelCambioEstadoFicha", this);
		
		// The null snapshot reloads the template; the highlighted image is built eagerly before
		// the state image is shown.
		invalidarCache(null);
		getImagenCache(3);
		super.setImageBitmap(getImagenParaEstado());
	}
	
	public ModificadorPixels getModificadorImagenColorRef()
	{
		return modificadorImagenColorRef;
	}
	
	public void setModificadorImagenColorRef(ModificadorPixels modificadorImagen)
	{
		this.modificadorImagenColorRef=modificadorImagen;
	}

	public ModificadorPixels getModificadorImagenColorActiva()
	{
		return modificadorImagenColorActiva;
	}

	public void setModificadorImagenColorActiva(ModificadorPixels modificadorImagen)
	{
		this.modificadorImagenColorActiva=modificadorImagen;
	}
	
	public boolean esActiva()
	{
		return modelo.esActiva();
	}

	public boolean esEncajada()
	{
		return modelo.esEncajada();
	}

	public boolean esReferencia()
	{
		return modelo.esReferencia();
	}
	
	public Bitmap getImagenPlantilla()
	{
		return imagenPlantilla;
	}
	
	public Bitmap getImagenParaEstado()
	{
		Bitmap bm;
		// Fitted wins over active: a piece that is both fitted and active shows the highlighted
		// image.
		if ((esEncajada() || esActiva()))
		{
			if (esEncajada())
				bm=getImagenCache(3);
			else
				bm=getImagenCache(2);
		}
		else
		{
			bm=getImagenCache(1);
		}
		return bm;
	}
	
	
	// no deberian ser usados, para evitar errores solo dejare utilizar pero mostrar un mensajes de advertencia
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		Log.d("FichaView.setImageDrawable","Metodo deshabilitado.");
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		// super is not called, so the view's selected state never changes.
		Log.d("FichaView.setSelected","Metodo deshabilitado.");
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		//cuando se oculta la ficha View entonces pausar cualquier animacion 
		if(visibility==View.INVISIBLE || visibility==View.GONE)
		{
			// INVISIBLE or GONE fires "vistaPauseAnim"; any other value, VISIBLE included, fires
			// "vistaContinuarAnim", in both cases before super applies the visibility.
			fuenteEvt.fireEvent(new ObjetoEvento("vistaPauseAnim"));
		}
		else
		{
			fuenteEvt.fireEvent(new ObjetoEvento("vistaContinuarAnim"));
		}
		super.setVisibility(visibility);
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Two views are equal when their models are equal; anything else, null included, is not.
		if(o instanceof FichaView)
		{
			FichaView fvo=(FichaView)o;
			return modelo.equals(fvo.getModelo());
		}
		return false;
	}

	@Override
	public void invoke(Object sender, ObjetoEvento evt)
	{
		// Consumed events are ignored; "previoEstado" is the model's snapshot from before the
		// change, and a null snapshot marks every cache stale.
		if (evt.consumido())
			return;
		if (evt.getTipo().equals("modelCambioEstadoFicha"))
		{
			Log.d("FichaView.invoke","Notificacion cambio estado recibido.");
			FichaModel.FichaModelBackup prevEstado=(FichaModel.FichaModelBackup)evt.getProperty("previoEstado");
			invalidarCache(prevEstado);
			super.setImageBitmap(getImagenParaEstado());
		}

	}

	

}
