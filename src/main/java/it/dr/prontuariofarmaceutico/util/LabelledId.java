package it.dr.prontuariofarmaceutico.util;

/**
 * Contiene un coppia etichetta-id.
 *
 */
public class LabelledId {
    public final int id;
    public final String label;
    
    /**
     * Taking Integer and unboxing into int throws NullPointerException when id is null.
     */
    public LabelledId(String label, Integer id) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        // l'oggetto SpinnerAdapter usa per default il metodo toString()
        // per riempire il valore di visualizzazione
        return label;
    }
}
