package br.com.mivalin.core.aspose.papeltrabalho;

/** Registro que fornece os campos de mesclagem do seu papel de trabalho. */
public interface ICamposMesclagemPapelTrabalho {

    /**
     * Returns the fields to merge into this record's papel de trabalho template.
     */
    ICampoMesclagem getCamposMesclagem();
}
