/*
 * CRUD service for OrdemServicoTributoEntity, which the observer reaches through getInstance.
 * novaInstancia presets the planned period from the audit-months parameter. valida enforces the
 * date ordering rules and throws ValidationException with a bundle message at the first rule
 * broken.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

import java.time.LocalDate;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class OrdemServicoTributoService extends CrudService<OrdemServicoTributoEntity, OrdemServicoTributoRepository> {

    public static OrdemServicoTributoService getInstance() {
        return CDI.current().select(OrdemServicoTributoService.class).get();
    }

    public void novaInstancia(OrdemServicoTributoEntity ordemServicoTributo) {
        // Uses one month more than the parameter. Example: with a parameter of 12, inicio becomes
        // the first day of the month 13 months back and fim the first day of last month. The
        // default range then covers 13 competencias ending last month.
        long quantidadeMesesAuditar = 1L + ParametroAdmfisUtils.getQuantidadeMesesAcaoFiscalAuditoria().intValue();
        ordemServicoTributo.setInicio(LocalDate.now().minusMonths(quantidadeMesesAuditar).withDayOfMonth(1));
        ordemServicoTributo.setFim(LocalDate.now().minusMonths(1L).withDayOfMonth(1));
    }

    public void valida(OrdemServicoTributoEntity ordemServicoTributo) {
        // The effective checks run only when both effective dates exist. The start must not be
        // after the end, and both must fall within the planned inicio to fim range, bounds
        // included.
        if (ordemServicoTributo.isPeriodoEfetivoPreenchido()) {
            if (ordemServicoTributo.getInicioEfetivo().isAfter(ordemServicoTributo.getFimEfetivo())) {
                throw new ValidationException(BundleUtils.messageBundle("message.dataInicialEfetivoDeveSerMenorQueDataFinalEfetivo"));
            }

            if (ordemServicoTributo.getInicioEfetivo().isBefore(ordemServicoTributo.getInicio()) ||
                    ordemServicoTributo.getInicioEfetivo().isAfter(ordemServicoTributo.getFim()) ||
                            ordemServicoTributo.getFimEfetivo().isBefore(ordemServicoTributo.getInicio()) ||
                            ordemServicoTributo.getFimEfetivo().isAfter(ordemServicoTributo.getFim())) {
                throw new ValidationException(BundleUtils.messageBundle("message.existeTributoComPeriodoEfetivaMaiorFiscalizado"));
            }
        }
        validaInicioAnteriorFim(ordemServicoTributo);
    }

    private void validaInicioAnteriorFim(OrdemServicoTributoEntity ordemServicoTributo) {
        // Skipped when either planned date is missing. Equal dates pass, and only a start after
        // the end fails.
        if(ordemServicoTributo.getInicio() == null || ordemServicoTributo.getFim() == null) return;
        if (ordemServicoTributo.getInicio().isAfter( ordemServicoTributo.getFim())) {
            throw new ValidationException(BundleUtils.messageBundle("message.inicioCompetenciaTributoInferiorFim"));
        }
    }
}
