package Relacion;

import Atributo.AtributoDB;

/**
 *
 *
 * Sirve para que la relacion pueda ser usada en un SQL
 */

public class RelacionSQL {

    AtributoDB A;

    AtributoDB B;

    public RelacionSQL() {
    }

    public RelacionSQL(AtributoDB A, AtributoDB B) {
        this.A = A;
        this.B = B;
    }


    /**
     * @return Retorna la relacion en forma SQL
     */
    public String getSQLRelacion(){
        // Both A and B must be set first: the no-argument constructor leaves them null, and this
        // line would then throw.
        return A.getField() + "  =  " + B.getField();
    }

    public void setA(AtributoDB a) {
        A = a;
    }

    public void setB(AtributoDB b) {
        B = b;
    }

    public AtributoDB getA() {
        return A;
    }

    public AtributoDB getB() {
        return B;
    }
}
