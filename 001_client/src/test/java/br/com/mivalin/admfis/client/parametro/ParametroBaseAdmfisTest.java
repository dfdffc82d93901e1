/*
 * Tests how application parameters turn their values into stored bytes or strings and back. Id
 * lists are stored as comma-separated UTF-8 text, entity lists by their ids, and a null value
 * stays null both ways. Enum and boolean parameters are obtained through TestCdi. The boolean's
 * default depends on which database TestBanco installs.
 */
package br.com.mivalin.admfis.client.parametro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.mivalin.admfis.client.teste.TestBanco;
import br.com.mivalin.admfis.client.teste.TestCdi;
import br.com.mivalin.admfis.client.type.JurosType;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParametroBaseAdmfisTest {

    /** As conversões só olham a lista de ids, e não o tipo do parâmetro. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final ParametroBaseAdmfis parametro = new ParametroServicosAliquotaAberta();

    @Test
    @SuppressWarnings("unchecked")
    void idsGravadosComoTextoSeparadoPorVirgulaEDeVolta() {
        // Ids are joined with commas in the given order: 3, 15, 7 become "3,15,7".
        byte[] bytes = parametro.convertValueCollectionToByte(List.of(3L, 15L, 7L));
        assertArrayEquals("3,15,7".getBytes(StandardCharsets.UTF_8), bytes);
        // Reading the bytes back gives the same Long values in the same order.
        assertEquals(List.of(3L, 15L, 7L), parametro.convertValueByteToCollection(bytes));
    }

    @Test
    void servicosSelecionadosGravadosPelosIds() {
        ServicoCorporativoEntity servico = new ServicoCorporativoEntity();
        servico.setId(42L);
        ParametroServicosAliquotaAberta servicos = new ParametroServicosAliquotaAberta();
        // The list holds an entity with only its id set, and only that id, 42, is stored.
        servicos.setValue(List.of(servico));
        assertArrayEquals("42".getBytes(StandardCharsets.UTF_8), servicos.getValueBinary());
    }

    @Test
    void nuloContinuaNulo() {
        // Null in either direction gives null back, with no exception.
        assertNull(parametro.convertValueCollectionToByte(null));
        assertNull(parametro.convertValueByteToCollection(null));
    }

    @Test
    void tipoJurosGravadoPelaSigla() {
        // Reset first, so the parameter is fetched with no stored value, which the assertNull
        // requires.
        TestCdi.reset();
        ParametroTipoJuros tipoJuros = TestCdi.get(ParametroTipoJuros.class);
        assertNull(tipoJuros.getValue());
        tipoJuros.setValue(JurosType.PERCENTUAL_MES);
        // The enum is stored by its sigla: PERCENTUAL_MES becomes "PMS", and reading it maps back
        // to the same constant.
        assertEquals("PMS", tipoJuros.getValueString());
        assertEquals(JurosType.PERCENTUAL_MES, tipoJuros.getValue());
    }

    @Test
    void utilizaComponenteCalculoGravadoComoSNESemValorSoEmMaceioOuGoiania() {
        // With the MACEIO database installed, the parameter defaults to true before any value is
        // set.
        TestBanco.instala(TestBanco.MACEIO);
        ParametroUtilizaComponenteCalculo utiliza = TestCdi.get(ParametroUtilizaComponenteCalculo.class);
        assertTrue(utiliza.getValue());
        utiliza.setValue(false);
        // false is stored as "N".
        assertEquals("N", utiliza.getValueString());
        assertFalse(utiliza.getValue());
        // With BELEM installed, a freshly fetched instance defaults to false.
        TestBanco.instala(TestBanco.BELEM);
        assertFalse(TestCdi.get(ParametroUtilizaComponenteCalculo.class).getValue());
    }
}
