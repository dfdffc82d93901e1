/*
 * Implements the two custom auditor queries. The first picks the requested number of non-gestor,
 * non-planejamento auditors with the fewest open orders; the second finds the auditor linked to a
 * user id. Both report problems as a ValidationException carrying a bundle message.
 */
package br.com.mivalin.admfis.client.auditor;

import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioGestor;
import br.com.mivalin.admfis.client.parametro.ParametroCargoUsuarioPlanejamento;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity_;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoRepository;
import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;
import br.com.jarch.util.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@JArchJpaRepository
public class AuditorJpaRepository extends CrudJpaRepository<AuditorEntity> implements AuditorRepository {

    @Override
    public List<AuditorEntity> listaPorQuantidadeOrdemServico(int quantidadeAuditores) {
        // Projects each auditor's id and a subquery count of its linked orders that are not
        // ENCERRADA or CANCELADA, excluding users whose cargo equals either parameter, then sorts
        // ascending by that count in memory. The (Long, Long) constructor of
        // AuditorOdemServicoBean receives the two selected values in this order.
        List<AuditorOdemServicoBean> auditores = getClientJpql().select("id")
                .select("(" +
                        "SELECT COUNT(los.ordemServico) " +
                        "FROM auditor.listaOrdemServico los " +
                        "WHERE los.ordemServico.status NOT IN (" +
                        "br.com.mivalin.core.admfis.StatusOrdemServicoType.ENCERRADA, " +
                        "br.com.mivalin.core.admfis.StatusOrdemServicoType.CANCELADA" +
                        ")" +
                        ")")
                .where()
                .notEqualsTo(AuditorEntity_.usuario.getName() + "." + UsuarioCorporativoEntity_.cargo.getName(), ParametroCargoUsuarioGestor.getInstance().getValue())
                .and().notEqualsTo(AuditorEntity_.usuario.getName() + "." + UsuarioCorporativoEntity_.cargo.getName(), ParametroCargoUsuarioPlanejamento.getInstance().getValue())
                .collect().list(AuditorOdemServicoBean.class)
                .stream()
                .sorted(Comparator.comparing(AuditorOdemServicoBean::getQuantidadeOrdemServico))
                .collect(Collectors.toList());

        // Fails when fewer eligible auditors exist than requested and passes the actual count; for
        // example, asking for 3 with 2 available reports #2.
        if (auditores.size() < quantidadeAuditores) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.quantidadeAuditoresIndisponivel", "#" + auditores.size()));
        }

        // Keeps the first N, the ones with the fewest open orders; ties keep their query order
        // because sorting an ordered stream is stable.
        auditores = auditores.subList(0, quantidadeAuditores);

        // Reloads the chosen auditors as full entities by id and copies them into a new mutable
        // list.
        return new ArrayList<>(searchAllBy(AuditorEntity_.id, auditores.stream().map(AuditorOdemServicoBean::getIdAuditor).collect(Collectors.toList())));
    }

    @Override
    public AuditorEntity pesquisaPeloUsuarioId(Long usuarioId) {
        // Any runtime failure, from the user lookup or from the auditor search, is logged and
        // replaced by message.usuarioLogadoNaoLocalizadoCadastroAuditor.
        try {
            UsuarioCorporativoEntity usuarioCorporativo = UsuarioCorporativoRepository.getInstance().find(usuarioId);
            return searchOneBy(AuditorEntity_.USUARIO, usuarioCorporativo);
        } catch (RuntimeException ex) {
            LogUtils.generate(ex);
            throw new ValidationException(BundleUtils.messageBundle("message.usuarioLogadoNaoLocalizadoCadastroAuditor"));
        }
    }
}
