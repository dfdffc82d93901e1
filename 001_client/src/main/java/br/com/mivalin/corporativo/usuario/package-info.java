/**
 * Declares the user search form and the result list for UsuarioCorporativoEntity. nome, cpfCnpj
 * and matricula are the filters on row 1, and nome matches by substring.
 */
@JArchSearchField(classEntity = UsuarioCorporativoEntity.class, field = "nome", label = "label.nome", type = FieldType.NAME, condition = ConditionSearchType.CONTAINS, row = 1, column = 1, span = 6)
@JArchSearchField(classEntity = UsuarioCorporativoEntity.class, field = "cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 2, span = 3)
@JArchSearchField(classEntity = UsuarioCorporativoEntity.class, field = "matricula", label = "label.matricula", type = FieldType.CODE, row = 1, column = 3, span = 3)
@JArchColumnDataTable(classEntity = UsuarioCorporativoEntity.class, field = "nome", title = "label.nome", type = FieldType.NAME, width = 50)
@JArchColumnDataTable(classEntity = UsuarioCorporativoEntity.class, field = "cpfCnpj", title = "label.cpfCnpj", type = FieldType.CPFCNPJ, width = 20)
@JArchColumnDataTable(classEntity = UsuarioCorporativoEntity.class, field = "matricula", title = "label.matricula", type = FieldType.CODE, width = 15)
@JArchColumnDataTable(classEntity = UsuarioCorporativoEntity.class, field = "cargo.descricao", title = "label.cargo", type = FieldType.DESCRIPTION, width = 15)
package br.com.mivalin.corporativo.usuario;

import br.com.jarch.core.annotation.JArchColumnDataTable;
import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.ConditionSearchType;
import br.com.jarch.core.type.FieldType;
