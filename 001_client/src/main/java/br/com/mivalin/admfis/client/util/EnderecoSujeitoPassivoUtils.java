/*
 * Builds a single address string for a sujeito passivo, choosing the source by its cadastro type.
 * Inscrito subjects are reloaded through SujeitoPassivoRepository with their person addresses, and
 * formata picks one of them. Nao inscrito subjects are read from NaoInscritoRepository and mapped
 * field by field. Both paths end in FormatacaoEnderecoBuilder.geraEnderecoCompleto, and an empty
 * string stands for no address.
 */
package br.com.mivalin.admfis.client.util;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoRepository;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoRepository;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;
import br.com.mivalin.corporativo.pessoa.EnderecoPessoaType;
import br.com.mivalin.corporativo.pessoa.PessoaEnderecoCorporativoEntity;

import java.util.Collection;

public class EnderecoSujeitoPassivoUtils {

    public static String carregaDadosEndereco(SujeitoPassivoEntity sujeitoPassivo) {
        // isInscrito is checked first, so a type that reports both inscrito and nao inscrito takes
        // this branch.
        if (sujeitoPassivo.getTipoCadastro().isInscrito()) {
            // An empty Optional from the repository yields an empty string.
            return SujeitoPassivoRepository.getInstance()
                    .buscaQualquerComPessoaEnderecos(sujeitoPassivo.getId())
                    .map(s -> formata(s.getPessoa().getListaEndereco()))
                    .orElse("");
        } else if (sujeitoPassivo.getTipoCadastro().isNaoInscrito()) {
            NaoInscritoEntity naoInscrito = NaoInscritoRepository.getInstance().find(sujeitoPassivo.getId());
            return FormatacaoEnderecoBuilder.getInstance()
                    .tipoLogradouro("")
                    .nomeLogradouro(naoInscrito.getLogradouro())
                    .numero(naoInscrito.getNumero() != null ? naoInscrito.getNumero().toString() : "")
                    .complemento(naoInscrito.getComplemento())
                    .tipoBairro("")
                    .nomeBairro(naoInscrito.getBairro())
                    .cep(naoInscrito.getCep())
                    .cidade(naoInscrito.getMunicipio() != null ? naoInscrito.getMunicipio().getNomeCompleto() : "")
                    .estado(naoInscrito.getMunicipio() != null ? naoInscrito.getMunicipio().getEstado().getSigla() : "")
                    .geraEnderecoCompleto();
        } else {
            // Any other cadastro type gives an empty address.
            return "";
        }
    }

    private static String formata(Collection<PessoaEnderecoCorporativoEntity> enderecos) {
        if (enderecos.isEmpty()) {
            return "";
        }

        // A LOCALIZACAO address is preferred, with any other address as the fallback. With several
        // matches, findAny may return any of them, so collection order does not fix the choice.
        PessoaEnderecoCorporativoEntity endereco = enderecos.stream().filter(e -> e.getTipoEndereco().equals(EnderecoPessoaType.LOCALIZACAO))
                .findAny()
                .orElseGet(() -> enderecos.stream().findAny().orElse(null));
        if (endereco == null) {
            return "";
        }

        FormatacaoEnderecoBuilder enderecoBuilder = FormatacaoEnderecoBuilder.getInstance()
                .tipoLogradouro(endereco.getDescricaoTipoLogradouro())
                .nomeLogradouro(endereco.getNomeLogradouro())
                .numero(endereco.getNumero())
                .complemento(endereco.getComplemento())
                .tipoBairro(endereco.getDescricaoTipoBairro())
                .nomeBairro(endereco.getNomeBairro())
                .cep(endereco.getCep());

        // These empty defaults mean a missing municipio or estado reaches the builder as empty
        // strings, not null.
        String cidade = "";
        String siglaEstado = "";
        MunicipioCorporativoEntity municipio = endereco.getMunicipio();
        if (municipio != null) {
            cidade = municipio.getNomeCompleto();
            siglaEstado = municipio.getEstado() != null ? municipio.getEstado().getSigla() : siglaEstado;
        }
        enderecoBuilder.cidade(cidade).estado(siglaEstado);

        return enderecoBuilder.geraEnderecoCompleto();
    }
}
