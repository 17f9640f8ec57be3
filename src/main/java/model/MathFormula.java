package model;

/** A math problem of the dismiss challenge: the formula as shown and its result as text. */
public class MathFormula {
    public String pattern;
    public String result;

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
