/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.parameter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/** Valor gravado de um parametro, nas formas que os parametros usam (texto, inteiro, decimal, binario, texto livre). */
public class ParameterValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String valueString;
    private BigInteger valueInteger;
    private BigDecimal valueDecimal;
    private byte[] valueBinary;
    private String valueOtherInformation;

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public BigInteger getValueInteger() {
        return valueInteger;
    }

    public void setValueInteger(BigInteger valueInteger) {
        this.valueInteger = valueInteger;
    }

    public BigDecimal getValueDecimal() {
        return valueDecimal;
    }

    public void setValueDecimal(BigDecimal valueDecimal) {
        this.valueDecimal = valueDecimal;
    }

    public byte[] getValueBinary() {
        return valueBinary;
    }

    public void setValueBinary(byte[] valueBinary) {
        this.valueBinary = valueBinary;
    }

    public String getValueOtherInformation() {
        return valueOtherInformation;
    }

    public void setValueOtherInformation(String valueOtherInformation) {
        this.valueOtherInformation = valueOtherInformation;
    }
}
