/**
 * Declares the JArch search form and result table for NaoInscritoEntity. In the form's first row,
 * cpfCnpj spans 3 and nome spans 9, and tipoCadastro is a hidden search field placed in the same
 * cell as nome. The table shows only cpfCnpj, 125 wide, and nome, 500 wide.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = NaoInscritoEntity.class, field = "cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = NaoInscritoEntity.class, field = "nome", label = "label.nome", type = FieldType.NAME, row = 1, column = 2, span = 9),
        @JArchSearchField(classEntity = NaoInscritoEntity.class, field = "tipoCadastro", label = "label.tipoCadastro", type = FieldType.TYPE, row = 1, column = 2, span = 9, hide = true)})
@JArchColumnDataTable.List({@JArchColumnDataTable(classEntity = NaoInscritoEntity.class, field = "cpfCnpj", title = "label.cpfCnpj", width = 125, type = FieldType.CPFCNPJ),
        @JArchColumnDataTable(classEntity = NaoInscritoEntity.class, field = "nome", title = "label.nome", width = 500, type = FieldType.NAME)})
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
