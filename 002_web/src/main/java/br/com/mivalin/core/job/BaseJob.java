package br.com.mivalin.core.job;

import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.jarch.util.LogUtils;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoEntity;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoRepository;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.ScheduleExpression;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;

/**
 * Processamento agendado (EJB singleton de inicialização): a subclasse dá o calendário (mesma sintaxe do
 * {@link ScheduleExpression}) e, a cada disparo, o processamento roda uma vez para cada município cliente
 * (tenant), com o tenant e o usuário do sistema definidos. A falha de um tenant é registrada e não impede os demais.
 */
public abstract class BaseJob {

    @Resource
    private TimerService timerService;

    public abstract String getAno();

    public abstract String getMes();

    public abstract String getDiaMes();

    public abstract String getDiaSemana();

    public abstract String getHora();

    public abstract String getMinuto();

    public abstract String getSegundo();

    /** O processamento de um tenant (já corrente no MultiTenant). */
    public abstract void processamentoJob(Long idMultTenant);

    /** Roda só no primeiro disparo depois da inicialização; o agendamento é então cancelado. */
    public boolean isSomenteUmaVez() {
        return false;
    }

    @PostConstruct
    public void agenda() {
        timerService.getTimers().forEach(Timer::cancel);
        ScheduleExpression agenda = montaAgenda();
        timerService.createCalendarTimer(agenda, new TimerConfig(getClass().getSimpleName(), false));
        LogUtils.generate("Agendado " + getClass().getSimpleName() + ": " + agenda);
    }

    @Timeout
    public void executa(Timer timer) {
        if (isSomenteUmaVez()) {
            timer.cancel();
        }
        List<MunicipioClienteCorporativoEntity> municipios;
        try {
            municipios = MunicipioClienteCorporativoRepository.getInstance().buscaTodos();
        } catch (RuntimeException e) {
            LogUtils.warning(getClass().getSimpleName() + ": municípios clientes não lidos: " + e.getMessage());
            LogUtils.generate(e);
            return;
        }
        for (MunicipioClienteCorporativoEntity municipio : municipios) {
            try {
                MultiTenant.getInstance().set(municipio.getId());
                UserInformation.getInstance().setUserSystem();
                processamentoJob(municipio.getId());
            } catch (RuntimeException e) {
                LogUtils.warning(getClass().getSimpleName() + ": falha no tenant " + municipio.getId() + " (" + municipio.getNome() + "): " + e.getMessage());
                LogUtils.generate(e);
            } finally {
                UserInformation.getInstance().set(null);
                MultiTenant.getInstance().set(null);
            }
        }
    }

    /**
     * O calendário da subclasse. Ele pode depender do município (ex.: PrefeituraUtils): com um único município
     * cliente, é lido com o tenant dele corrente.
     */
    private ScheduleExpression montaAgenda() {
        try {
            List<MunicipioClienteCorporativoEntity> municipios = MunicipioClienteCorporativoRepository.getInstance().buscaTodos();
            if (municipios.size() == 1) {
                MultiTenant.getInstance().set(municipios.get(0).getId());
            }
        } catch (RuntimeException e) {
            LogUtils.warning(getClass().getSimpleName() + ": agenda montada sem tenant: " + e.getMessage());
        }
        try {
            return new ScheduleExpression()
                    .year(getAno())
                    .month(getMes())
                    .dayOfMonth(getDiaMes())
                    .dayOfWeek(getDiaSemana())
                    .hour(getHora())
                    .minute(getMinuto())
                    .second(getSegundo());
        } finally {
            MultiTenant.getInstance().set(null);
        }
    }
}
