/*
 * Board cell view that mirrors a CasillaModel as a stack of FichaView children. setModelo
 * subscribes to the model's "modelFichaAdd" and "modelFichaEliminada" events and adds a child for
 * every reference piece, then every regular piece. invoke later adds or removes children as the
 * model changes. Each child added or removed is announced through fuenteEvento as
 * "vistaFichaAdicionada" or "vistaFichaEliminada", with the view under "fichaView". The grid
 * position is kept apart from the model and is set once.
 */
package com.caldalia.soft.puzzle.free.vista;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldalia.soft.puzzle.free.model.CasillaModel;
import com.caldalia.soft.puzzle.free.model.FichaModel;
import com.caldalia.soft.puzzle.free.vista.evento.FuenteEvento;
import com.caldalia.soft.puzzle.free.vista.evento.IEventoListener;
import com.caldalia.soft.puzzle.free.vista.evento.ObjetoEvento;
import com.caldalia.soft.puzzle.free.vista.imagen.ModificadorColor;

public class CasillaView extends FrameLayout implements IEventoListener
{
	private CasillaModel modelo;
	private FuenteEvento fuenteEvento;
	private ModificadorColor modifColorActiva;
	private ModificadorColor modifColorRef;
	private Posicion posicion;
	private TextView fondo;
	
	
	public CasillaView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		fuenteEvento=new FuenteEvento(this);
	}

	public CasillaView(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	/**
	 * The modifiers and fuenteEvento must exist before setModelo, since adicionarFicha hands the
	 * modifiers to each FichaView and fires through fuenteEvento.
	 */
	public CasillaView(CasillaModel modelo, ModificadorColor modifColorAct, ModificadorColor modifColorRef, Context context)
	{
		super(context);
		setModificadorColorFichaActiva(modifColorAct);
		setModificadorColorFichaRef(modifColorRef);
		fuenteEvento=new FuenteEvento(this);
		setModelo(modelo);
	}
	
	protected void inicializarFichas()
	{
		int cantFichasInicio=modelo.getCantidadFichas();
		for (int i = 0; i < cantFichasInicio; i++)
		{
			FichaModel ficha=modelo.getFichaEn(i);
			adicionarFicha(ficha);
		}
	}
	

	public Posicion getPosicion()
	{
		return posicion;
	}

	public void adicionarListener(String evt, IEventoListener listener)
	{
		fuenteEvento.addListener(evt, listener);
	}

	public void eliminarListener(IEventoListener listener, String evt)
	{
		fuenteEvento.removeListener(listener, evt);
	}

	public void eliminarListeners()
	{
		fuenteEvento.clearListeners();
	}

	private void adicionarFicha(FichaModel fmodel)
	{
		FichaView fv = new FichaView(fmodel, modifColorRef, modifColorActiva, getContext());
		// para poder transferir la casilla donde se encuentra la figura
		fv.setCasillaContenedora(this);
		addView(fv);
		fuenteEvento.fireEvent(new ObjetoEvento("vistaFichaAdicionada", "fichaView", fv));
	}

	private void eliminarFicha(FichaModel fmodel)
	{
		int cantHijos = getChildCount();
		for (int i = 0; i < cantHijos; i++)
		{
			if (getChildAt(i) instanceof FichaView)
			{
				FichaView fv = (FichaView) getChildAt(i);
				// Only non-reference pieces are removed, and only the first equal one; returning
				// right away also keeps the loop from running over indices shifted by removeView.
				if (!fv.getModelo().esReferencia() && fv.getModelo().equals(fmodel))
				{
					// quitar el listener y liberar a la ficha view como ficha
					// huerfana
					fv.setCasillaContenedora(null);
					// Once detached, the view's getPosicion returns null and it no longer follows
					// the model's state changes.
					fv.getModelo().removeListener(fv);
					removeView(fv);
					fuenteEvento.fireEvent(new ObjetoEvento("vistaFichaEliminada", "fichaView", fv));
					return;
				}
			}
		}

	}

	/**
	 * Matches by id, so reference pieces can match too; returns null when no child has that id.
	 */
	public FichaView getViewParaModel(FichaModel fm)
	{
		FichaView fview;
		int cantHijos = getChildCount();
		for (int i = 0; i < cantHijos; i++)
		{
			View v = getChildAt(i);
			if (v instanceof FichaView)
			{
				if (((FichaView) v).getModelo().getId() == fm.getId())
				{
					fview = (FichaView) v;
					return fview;
				}
			}
		}
		return null;
	}

	/**
	 * Copies only the regular pieces, each with a fresh bitmap copy, id -1 and the same color, so
	 * the clone works on its own model; the clone has no position and no listeners.
	 */
	public CasillaView getClonParaAnimacion()
	{
		CasillaModel clonCasillaModel = new CasillaModel();
		for (int i = 0; i < modelo.getCantidadFichas(); i++)
		{
			FichaModel cfm = modelo.getFichaEn(i);
			FichaModel clonFm = new FichaModel(-1, cfm.getImagen().copy(Bitmap.Config.ARGB_8888, false));
			clonFm.setColor(cfm.getColor());
			clonCasillaModel.adicionarFicha(clonFm);
		}
		return new CasillaView(clonCasillaModel, modifColorActiva, modifColorRef, getContext());
	}

	@Override
	public void invoke(Object sender, ObjetoEvento evt)
	{
		// Consumed events are skipped; "ficha" holds an array so one event can add or remove
		// several pieces.
		if (evt.consumido())
			return;
		FichaModel[] fm;
		int i;
		if (evt.getTipo().equals("modelFichaAdd"))
		{
			fm = (FichaModel[]) evt.getProperty("ficha");
			for (i = 0; i < fm.length; i++)
			{
				adicionarFicha(fm[i]);
			}
		}
		if (evt.getTipo().equals("modelFichaEliminada"))
		{
			fm = (FichaModel[]) evt.getProperty("ficha");
			for (i = 0; i < fm.length; i++)
			{
				eliminarFicha(fm[i]);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Passing the width spec twice makes the cell square, sized by its width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec); // la casilla
																// sera
																// cuadrada
	}

	public void setFondo(TextView fondo)
	{
		this.fondo = fondo;
	}

	public TextView getFondo()
	{
		return fondo;
	}

	/**
	 * La posicion es un atributo independiente del modelo, cada casilla es una
	 * mascara para el modelo de uno o muchas fichas, cada ficha por otro lado
	 * (si es una ficha "puzzle" o del mismo tipo que las reference) debe tener
	 * el atributo posicion para saber en que casilla esta.
	 * 
	 * @param posicion
	 */
	public void setPosicion(Posicion posicion)
	{
		// Only the first non-null position sticks; later calls are ignored.
		if (this.posicion != null)// se debe inicializar una sola vez
			return;
		this.posicion = posicion;
	}

	public void setModelo(CasillaModel model)
	{
		// Unsubscribing first keeps the old model's events from reaching this view.
		if (modelo != null)
		{
			modelo.removeListener(this, "modelFichaAdd");
			modelo.removeListener(this, "modelFichaEliminada");
		}
		modelo = model;
		modelo.addListener("modelFichaAdd", this);
		modelo.addListener("modelFichaEliminada", this);

		int i;
		// References are added first so regular pieces, added later, draw above them in the
		// FrameLayout.
		for (i = 0; i < modelo.getCantidadFichasReferencia(); i++)
			adicionarFicha(modelo.getFichaReferenciaEn(i));
		for (i = 0; i < modelo.getCantidadFichas(); i++)
			adicionarFicha(modelo.getFichaEn(i));
	}

	public CasillaModel getModelo()
	{
		return modelo;
	}

	public void setModificadorColorFichaRef(ModificadorColor mcr)
	{
		modifColorRef = mcr;
	}

	public void setModificadorColorFichaActiva(ModificadorColor mca)
	{
		modifColorActiva = mca;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// super is not called, so the cell keeps its own visibility; only non-reference pieces
		// take the new value, which also fires their pause or resume events.
		int cantChilds = getChildCount();
		for (int i = 0; i < cantChilds; i++)
		{
			View child = getChildAt(i);
			if (child instanceof FichaView)
			{
				FichaView fv = (FichaView) child;
				if (!fv.esReferencia())
					fv.setVisibility(visibility);
			}
		}
	}

}
