package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

import com.caldalia.soft.puzzle.free.vista.imagen.IFiltroPixel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Selecciona la estrategia a usar de acuerdo a los pares filtro->estrategia registrados.
 * Ej:<br>
 * <code>
 * SelectorEstrategia selectorEstrategia = new SelectorEstrategia();<br>
 * <br>
 * selectorEstrategia.adicionar(filtro, estrategia);<br>
 * <br>
 * PixelEstrategia estrategia = selectorEstrategia.getEstrategiaPara(pixel);<br>
 * </code>  
 * </p> 
 **/
public class SelectorEstrategia {
	
	/**
	 * These are parallel lists: index i of filtros pairs with index i of estrategias, so adicionar
	 * must add to both together.
	 */
	private List<PixelEstrategia> estrategias = new ArrayList<PixelEstrategia>();
	private List<IFiltroPixel> filtros = new ArrayList<IFiltroPixel>();

	/**
	 * Registration order is priority order, and earlier filters win. A duplicate filter is kept
	 * but never reached.
	 */
	public void adicionar(IFiltroPixel filtroPx, PixelEstrategia estrPx) {
		this.estrategias.add(estrPx);
		this.filtros.add(filtroPx);
	}
	
	/**
	 * Devuelve la estrategia asociada al primer filtro cuyo esSeleccionable(pixel) devuelve true;
	 * si ninguno lo selecciona, devuelve una NullEstrategia.
	 **/
	public PixelEstrategia getEstrategiaPara(int pixel) {
		PixelEstrategia estrategia;
		
		for(int i = 0;i < this.filtros.size();i++) {
			if(this.filtros.get(i).esSeleccionable(pixel)) {
				estrategia = this.estrategias.get(i);
				return estrategia;
			}
		}
		
		//Pixel no reconocido
		estrategia = new NullEstrategia();
		
		return estrategia;
	}
	
}
