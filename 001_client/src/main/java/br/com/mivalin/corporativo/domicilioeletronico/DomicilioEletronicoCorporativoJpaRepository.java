/*
 * Searches electronic-mailbox message entities under optional filters. buscaTodos builds a JPQL
 * string and a name-to-value parameter map side by side, and hands each substring filter to
 * adicionaContem. It then creates a typed query, binds every collected parameter by name and
 * returns the rows ordered by id.
 */
package br.com.mivalin.corporativo.domicilioeletronico;

import br.com.jarch.core.annotation.JArchJpaRepository;
import br.com.jarch.core.crud.jparepository.CrudJpaRepository;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.TypedQuery;

@JArchJpaRepository
public class DomicilioEletronicoCorporativoJpaRepository extends CrudJpaRepository<DomicilioEletronicoCorporativoEntity> implements DomicilioEletronicoCorporativoRepository {

    /**
     * Mensagens do domicílio eletrônico do contribuinte cujo assunto contém os dois textos e, quando informado,
     * cujo objeto de origem (JSON) contém o texto dado. Parâmetros nulos ou vazios não filtram.
     */
    @Override
    public Collection<DomicilioEletronicoCorporativoEntity> buscaTodos(String cpfCnpj, String inscricaoMunicipal, String contemAssunto1,
                                                                       String contemAssunto2, String contemJsonObjetoOrigem) {
        // The always-true 1 = 1 lets each filter append " AND ..." without checking whether it
        // comes first; with no filters every row is returned.
        StringBuilder jpql = new StringBuilder("FROM domicilioEletronicoCorporativo domicilio WHERE 1 = 1");
        Map<String, Object> parametros = new LinkedHashMap<>();
        if (cpfCnpj != null && !cpfCnpj.isBlank()) {
            jpql.append(" AND domicilio.cpfCnpj = :cpfCnpj");
            // Only digits are bound, so "123.456.789-01" is compared as "12345678901"; a value
            // with no digits binds an empty string.
            parametros.put("cpfCnpj", cpfCnpj.replaceAll("\\D", ""));
        }
        // A lone "-" counts as no inscription, the same as null or blank.
        if (inscricaoMunicipal != null && !inscricaoMunicipal.isBlank() && !"-".equals(inscricaoMunicipal)) {
            jpql.append(" AND domicilio.inscricaoMunicipal = :inscricaoMunicipal");
            parametros.put("inscricaoMunicipal", inscricaoMunicipal);
        }
        adicionaContem(jpql, parametros, "assunto", "assunto1", contemAssunto1);
        // Both subject filters test the same column under different parameter names, so a row must
        // contain both texts.
        adicionaContem(jpql, parametros, "assunto", "assunto2", contemAssunto2);
        adicionaContem(jpql, parametros, "jsonObjetoOrigem", "jsonObjetoOrigem", contemJsonObjetoOrigem);
        jpql.append(" ORDER BY domicilio.id");

        TypedQuery<DomicilioEletronicoCorporativoEntity> query = getEntityManager().createQuery(jpql.toString(), DomicilioEletronicoCorporativoEntity.class);
        parametros.forEach(query::setParameter);
        return query.getResultList();
    }

    private static void adicionaContem(StringBuilder jpql, Map<String, Object> parametros, String campo, String parametro, String texto) {
        // This uses isEmpty rather than isBlank, so a whitespace-only text still adds a filter.
        if (texto == null || texto.isEmpty()) {
            return;
        }
        jpql.append(" AND domicilio.").append(campo).append(" LIKE :").append(parametro);
        // Wrapping the text in % gives a substring match: "boleto" becomes "%boleto%".
        parametros.put(parametro, "%" + texto + "%");
    }
}
