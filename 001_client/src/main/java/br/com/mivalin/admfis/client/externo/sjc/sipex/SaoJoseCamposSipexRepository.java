/*
 * Queries SIPEX process data for São José dos Campos through a native table function and turns the
 * first result row into a SaoJoseCamposSipexBean.
 */
package br.com.mivalin.admfis.client.externo.sjc.sipex;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.core.util.PrefeituraUtils;
import br.com.jarch.core.annotation.JArchRepository;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.core.util.BundleUtils;

import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.persistence.EntityManager;

@JArchRepository
public class SaoJoseCamposSipexRepository {

    @Inject
    private EntityManager entityManager;

    public static SaoJoseCamposSipexRepository getInstance() {
        return CDI.current().select(SaoJoseCamposSipexRepository.class).get();
    }

    /**
     * Outside São José dos Campos, or during system tests, it returns a valid bean with no
     * registration without touching the database, so callers pass.
     */
    public SaoJoseCamposSipexBean busca(final OrdemServicoEntity ordemServico) {
        if (!PrefeituraUtils.isSaoJoseCampos() || UserInformation.getInstance().isExecutionSystemTest()){
            return new SaoJoseCamposSipexBean(true, null);
        }

        final String inscricaoMunicipal = ordemServico.getInscricaoMunicipal();
        final Number numeroProcesso = ordemServico.getNumeroIntermediarioProtocolo();
        final Number anoProcesso = ordemServico.getNumeroSufixoProtocolo();

        // The parameters are the order's municipal registration and the intermediate and suffix
        // numbers of its protocol.
        final List<Object[]> result = entityManager.createNativeQuery("SELECT * FROM TABLE(ADMFIS.FN_INFOSIPEX(:inscricaoMunicipal, :numeroProcesso, :anoProcesso))")
                .setParameter("inscricaoMunicipal", inscricaoMunicipal)
                .setParameter("numeroProcesso", numeroProcesso)
                .setParameter("anoProcesso", anoProcesso).getResultList();

        // No rows, or a first column of "X", counts as a lookup error. Otherwise only "S" marks
        // the process valid, and the second column is taken as the property registration.
        if (result.isEmpty() || result.get(0)[0].equals("X")){
            throw new ValidationException(BundleUtils.messageBundle("message.ocorreuErroImprevistoNaConsultaSipex"));
        }

        return new SaoJoseCamposSipexBean(result.get(0)[0].equals("S"), (String) result.get(0)[1]);
    }
}
