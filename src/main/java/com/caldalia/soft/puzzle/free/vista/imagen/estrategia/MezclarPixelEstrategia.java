package com.caldalia.soft.puzzle.free.vista.imagen.estrategia;

import com.caldalia.soft.puzzle.free.util.ImagenUtil;

public class MezclarPixelEstrategia extends PixelEstrategia {

	@Override
	public int procesarPixels(int unPixel, int colorMezcla) {
		int nuevoPixel;
		
		// Both arrays hold alpha, red, green and blue at indexes 0 to 3.
		int[] argbPixel = ImagenUtil.getComponentesARGB(unPixel);
		int[] argbMezcla = ImagenUtil.getComponentesARGB(colorMezcla);
		
		//luego la nueva componente alpha sera :
		float alfa50 = 0.5f;
		//a' = 1 - (1 - a1) * (1 -a2) = 1-(1-0,5)*(1-0,5) = 0,75
		float nuevoA = 1 - (1 - alfa50) * (1 - alfa50);
		//el valor nuevo, entonces, de cada componente de color es:
		//c' = (c2 * a2 + c1 * a1 * (1 - a2)) / a', con a1 = a2 = 0,5
		float nuevoR = (argbMezcla[1] * alfa50/nuevoA) + (argbPixel[1]*alfa50*(1 - alfa50)/nuevoA); 
		float nuevoG = (argbMezcla[2] * alfa50/nuevoA) + (argbPixel[2]*alfa50*(1 - alfa50)/nuevoA);
		float nuevoB = (argbMezcla[3] * alfa50/nuevoA) + (argbPixel[3]*alfa50*(1 - alfa50)/nuevoA);
		//El color nuevo se compone con a' y cada c' calculado arriba
		nuevoPixel = ImagenUtil.getColorFromComponenterARGB(new int[]{(int)(nuevoA * 255), (int)nuevoR, (int)nuevoG, (int)nuevoB});
		return nuevoPixel;
	}
	
}
