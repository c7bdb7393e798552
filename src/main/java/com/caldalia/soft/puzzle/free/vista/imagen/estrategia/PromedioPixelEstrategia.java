package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

/**
 * Esta implementacion obtiene el color cuyas componentes A R G B son el promedio de las del pixel
 * y las del color de mezcla.
 **/
public class PromedioPixelEstrategia extends PixelEstrategia{

	@Override
	public int procesarPixels(int unPixel, int colorMezcla) {
		int nuevoPixel;
		
		int[] argbMezcla = ImagenUtil.getComponentesARGB(colorMezcla);
		int[] argbPixel = ImagenUtil.getComponentesARGB(unPixel);
		
		// Integer division truncates, so alpha 255 and 0 give 127. Each average stays within 0 to
		// 255 when both inputs do.
		int[] argbPromedio = new int[]{(argbPixel[0]+ argbMezcla[0])/2, (argbPixel[1]+ argbMezcla[1])/2,(argbPixel[2]+ argbMezcla[2])/2,(argbPixel[3]+ argbMezcla[3])/2};
		
		nuevoPixel = ImagenUtil.getColorFromComponenterARGB(argbPromedio);
		return nuevoPixel;
	}
	
}
