/*
 * Holds a package header: a version number and a list of puzzle references, looked up by puzzle
 * id. getReferenciaCon does a linear search for one id. getSgteReferenciaPuzzleA gives the
 * reference that follows an id, wrapping to the first. Both methods read the list passed to the
 * constructor, so later changes to that list are seen here.
 */
package com.caldalia.soft.puzzle.free.conceptmodel;

import java.util.Iterator;
import java.util.List;

/**
 * Representa la cabecera del contenedor de juegos.
 * Tiene el número de versión y las referencias de todos los tableros
*/
public class DefinicionCabeceraPaqueteDefecto implements
        IDefinicionCabeceraPaquete
{
    private int version;
    /**
     * Kept as given, not copied; its order sets what "next" means in getSgteReferenciaPuzzleA.
     */
    private List<IDefinicionReferenciaPuzzle> refTableros;

    public DefinicionCabeceraPaqueteDefecto(int version,
            List<IDefinicionReferenciaPuzzle> refTableros)
    {
        this.version = version;
        this.refTableros = refTableros;
    }

    @Override
    public int getVersion()
    {
        return this.version;
    }

    @Override
    public int getCantPuzzles()
    {
        return this.refTableros.size();
    }

    @Override
    public List<IDefinicionReferenciaPuzzle> getReferenciasPuzzle()
    {
        return this.refTableros;
    }

    @Override
    public IDefinicionReferenciaPuzzle getReferenciaCon(int idTablero)
    {
        // Scans from the start and returns the first reference whose id matches, so with duplicate
        // ids the earliest wins; returns null when none matches or the list is empty.
        IDefinicionReferenciaPuzzle ref = null;
        for (Iterator<IDefinicionReferenciaPuzzle> iterator = this.refTableros
                .iterator(); iterator.hasNext();)
        {
            ref = iterator.next();
            if (ref.getIdPuzzle() == idTablero)
                return ref;
        }
        return null;
    }

    @Override
    public IDefinicionReferenciaPuzzle getSgteReferenciaPuzzleA(int idTablero)
    {
        int i;
        IDefinicionReferenciaPuzzle ref;
        // After the loop, i is the index of the first match, or size() when no id matches.
        for (i = 0; i < this.refTableros.size(); i++)
        {
            ref = this.refTableros.get(i);
            // Example with ids [7, 8, 9]: 8 stops at i=1 and returns 9; 9 stops at i=2 and wraps
            // to 7; 5 ends with i=3 and also returns 7. With an empty list, get(0) throws, so at
            // least one reference is needed.
            if (ref.getIdPuzzle() == idTablero)
                break;
        }

        // Si es la ultima referencia o no se encontro, vuelve a la primera
        return (i < this.refTableros.size() - 1) ? this.refTableros.get(i + 1)
                : this.refTableros.get(0);
    }

}
