/**
 * Declares, at package level through JArchSearchField, the search fields for three task bean
 * types: AuditoriaTaskBean, PlantaoFiscalTaskBean and ImpugnacaoTaskBean. Each type gets three
 * fields on row 1 in columns 1 to 3, with spans 3, 3 and 6 that add up to 12. The fields are the
 * OS code, a document field and the sujeito passivo name. Auditoria and Impugnacao use cpfCnpj
 * with the CPFCNPJ type, while PlantaoFiscal uses inscricaoMunicipal with the IM type. Labels are
 * message keys such as label.codigoOS.
 */
@JArchSearchField.List({@JArchSearchField(classEntity = AuditoriaTaskBean.class, field = "codigoOrdemServico", label = "label.codigoOS", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = AuditoriaTaskBean.class, field = "cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 2, span = 3),
        @JArchSearchField(classEntity = AuditoriaTaskBean.class, field = "nomeSujeitoPassivo", label = "label.sujeitoPassivo", type = FieldType.NAME, row = 1, column = 3, span = 6),
        @JArchSearchField(classEntity = PlantaoFiscalTaskBean.class, field = "codigoOrdemServico", label = "label.codigoOS", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = PlantaoFiscalTaskBean.class, field = "inscricaoMunicipal", label = "label.im", type = FieldType.IM, row = 1, column = 2, span = 3),
        @JArchSearchField(classEntity = PlantaoFiscalTaskBean.class, field = "nomeSujeitoPassivo", label = "label.sujeitoPassivo", type = FieldType.NAME, row = 1, column = 3, span = 6),
        @JArchSearchField(classEntity = ImpugnacaoTaskBean.class, field = "codigoOrdemServico", label = "label.codigoOS", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @JArchSearchField(classEntity = ImpugnacaoTaskBean.class, field = "cpfCnpj", label = "label.cpfCnpj", type = FieldType.CPFCNPJ, row = 1, column = 2, span = 3),
        @JArchSearchField(classEntity = ImpugnacaoTaskBean.class, field = "nomeSujeitoPassivo", label = "label.sujeitoPassivo", type = FieldType.NAME, row = 1, column = 3, span = 6)})
package br.com.mivalin.admfis.client.task;

import br.com.jarch.core.annotation.JArchSearchField;
import br.com.jarch.core.type.FieldType;
