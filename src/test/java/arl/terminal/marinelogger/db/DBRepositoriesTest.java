/*
 * Exercises the database repositories against the database opened by DatabaseHelper under
 * Robolectric, with a fresh helper for every test. Each test builds DTOs with the small builders
 * at the end and turns most of them into entities. It stores them through a repository or service
 * and reads them back through that repository's queries. All test data shares one cluster id and
 * one port call id, so every query filters on those two values. The manager is initialized with
 * the helper in the @Before step, before any test constructs a repository.
 */
package arl.terminal.marinelogger.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import arl.terminal.marinelogger.common.enums.BehaviourType;
import arl.terminal.marinelogger.common.enums.ValueType;
import arl.terminal.marinelogger.db.source.DatabaseManager;
import arl.terminal.marinelogger.domain.entities.Milestone;
import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.PlannedMilestoneLog;
import arl.terminal.marinelogger.domain.entities.PortCall;
import arl.terminal.marinelogger.domain.entities.Setting;
import arl.terminal.marinelogger.domain.entities.dto.ConfigurationFieldDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneClusterDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneDTO;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogFieldDTO;
import arl.terminal.marinelogger.domain.entities.dto.PortCallDTO;
import arl.terminal.marinelogger.domain.entities.dto.SettingDTO;
import arl.terminal.marinelogger.domain.services.MilestoneLogService;
import arl.terminal.marinelogger.domain.services.PlannedMilestoneLogService;
import arl.terminal.marinelogger.infrastructure.DatabaseHelper;
import arl.terminal.marinelogger.infrastructure.mappers.PortCallDtoToPortCallMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Android context the database helper needs, with a plain Application
 * instead of the app's own class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBRepositoriesTest {

    /**
     * Every milestone, field, log and plan built here belongs to this one cluster; its name is
     * derived as "Cluster C1", which the refresh test checks.
     */
    private static final String CLUSTER = "C1";
    /**
     * Shared port call id for logs and plans, so per-port-call queries see everything the test
     * stored.
     */
    private static final String PORT_CALL = "PC1";

    private DatabaseHelper helper;

    @Before
    public void openDatabase() {
        // Runs before every test: a new helper on the Robolectric application context, handed to
        // the manager before any repository in the test is constructed.
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication().getApplicationContext());
        DatabaseManager.initializeInstance(helper);
    }

    @After
    public void closeDatabase() {
        // Closes this test's helper so the next test opens its own.
        helper.close();
    }

    @Test
    public void milestoneRefreshStoresClustersRelationsFieldsAndMarksAbsentMilestonesDeleted() throws Exception {
        MilestoneDBRepository repository = new MilestoneDBRepository();
        // M1 is durational, sits directly in the cluster and carries one searchable field,
        // CONTAINER.
        MilestoneDTO parent = milestone("M1", BehaviourType.Durational, null, field("F1", "M1", "CONTAINER", true));
        // M2 names M1 as its parent through the cluster's parentMilestoneIds, so it is listed
        // under M1 rather than at the cluster's top level.
        MilestoneDTO child = milestone("M2", BehaviourType.Normal, "M1");

        assertTrue(repository.refreshWith(Arrays.asList(new Milestone(parent), new Milestone(child))));

        assertEquals(Collections.singletonList("Cluster " + CLUSTER), ids(repository.getNotDeletedClustersOrderedByName(), c -> c.getName()));
        // Only M1 is a top-level milestone of the cluster; M2 shows up only in the parent query
        // below.
        assertEquals(Collections.singletonList("M1"), ids(repository.getMilestonesByClusterId(CLUSTER), Milestone::getId));
        assertEquals(Collections.singletonList("M2"), ids(repository.getMilestonesByParentId(CLUSTER, "M1"), Milestone::getId));
        Milestone stored = repository.getFirstOrDefaultById("M1");
        assertEquals(BehaviourType.Durational, stored.getBehaviourType());
        // Configuration fields are read per cluster from the stored entity.
        assertEquals(Collections.singletonList("CONTAINER"), ids(stored.getConfigurationFieldsForCluster(CLUSTER), f -> f.getFieldCode()));
        // True because M1 is durational and not deleted.
        assertTrue(repository.IsExistDurationMilestoneInApplication());

        // The second refresh omits M1: it is kept but flagged deleted, since getFirstOrDefaultById
        // still finds it below.
        assertTrue(repository.refreshWith(Collections.singletonList(new Milestone(child))));

        assertTrue(repository.getFirstOrDefaultById("M1").getIsDeleted());
        assertFalse(repository.getFirstOrDefaultById("M2").getIsDeleted());
        // With M1 deleted and M2 still a child, the cluster has no top-level milestones left.
        assertTrue(repository.getMilestonesByClusterId(CLUSTER).isEmpty());
        // The only durational milestone is now deleted, so none counts.
        assertFalse(repository.IsExistDurationMilestoneInApplication());
    }

    @Test
    public void milestoneLogsAreSavedConfirmedListedAndPreviousDurationalLogGetsFinishTime() throws Exception {
        // Stores M1 as a durational milestone before any log refers to it.
        new MilestoneDBRepository().refreshWith(Collections.singletonList(new Milestone(milestone("M1", BehaviourType.Durational, null))));
        MilestoneLogDBRepository repository = new MilestoneLogDBRepository();
        // The service wraps the same log repository, so the finish times it sets are seen by the
        // repository reads below.
        MilestoneLogService service = new MilestoneLogService(repository, new LogPhotoDBRepository());
        DateTime firstTime = new DateTime(2024, 5, 1, 10, 0, DateTimeZone.UTC);
        // The second log occurs two hours after the first.
        DateTime secondTime = firstTime.plusHours(2);

        MilestoneLog first = log("L1", firstTime);
        repository.addOrUpdate(first);
        first.setIsConfirm(true);
        // L1 is confirmed; L2 below is only added, not confirmed.
        repository.confirm(first, new ArrayList<>());
        MilestoneLog second = log("L2", secondTime);
        repository.addOrUpdate(second);

        // Only the confirmed L1 is listed for the port call; the unconfirmed L2 is left out.
        assertEquals(Collections.singletonList("L1"), ids(repository.getMilestoneLogsByPortCall(PORT_CALL), MilestoneLog::getId));

        // Called before L2 is confirmed: the running L1 gets L2's occurrence time as its finish
        // and true is returned.
        assertTrue(service.setFinishToPrevDurationMilestoneLog(second.getOccurred(), PORT_CALL, CLUSTER));
        second.setIsConfirm(true);
        repository.confirm(second, new ArrayList<>());
        // a log backdated between the two finishes the one before it, which is finished already, not the newest
        assertFalse(service.setFinishToPrevDurationMilestoneLog(firstTime.plusHours(1), PORT_CALL, CLUSTER));

        // Both logs are confirmed now and listed newest first: L2, then L1.
        assertEquals(Arrays.asList("L2", "L1"), ids(repository.getMilestoneLogsByPortCall(PORT_CALL), MilestoneLog::getId));
        // L1's finish equals L2's occurrence time to the millisecond.
        assertEquals(secondTime.getMillis(), repository.getFirstOrDefaultById("L1").getFinishTimestamp().getMillis());
        // L2 is still running, so its finish is unset.
        assertNull(repository.getFirstOrDefaultById("L2").getFinishTimestamp());
        // a log in the same second as the running one finishes it
        assertTrue(service.setFinishToPrevDurationMilestoneLog(secondTime.plusMillis(500), PORT_CALL, CLUSTER));
    }

    @Test
    public void plannedMilestoneLogSearchFindsPlansBySearchableFields() throws Exception {
        // M1 has two fields: CONTAINER is searchable, NOTE is not.
        new MilestoneDBRepository().refreshWith(Collections.singletonList(new Milestone(milestone("M1", BehaviourType.Normal, null,
                field("F1", "M1", "CONTAINER", true), field("F2", "M1", "NOTE", false)))));
        PlannedMilestoneLogDBRepository repository = new PlannedMilestoneLogDBRepository();
        // Sync stores two plans for the shared port call and cluster.
        new PlannedMilestoneLogService(repository).syncWith(Arrays.asList(
                plan("P1", planField("CONTAINER", "MSCU1234567")),
                plan("P2", planField("CONTAINER", "TGHU7654321"), planField("NOTE", "1234"))));
        // Only values of CONTAINER fields are searched.
        List<String> searchFields = Collections.singletonList("CONTAINER");

        // '1234' is inside P1's container value; P2 holds '1234' only in NOTE, which is not a
        // search field, so only P1 is found.
        assertEquals(Collections.singletonList("P1"), ids(repository.searchPlannedMilestoneLogs("1234", searchFields, "M1", CLUSTER, PORT_CALL, 10), PlannedMilestoneLog::getId));
        // '7654' matches part of P2's container value only.
        assertEquals(Collections.singletonList("P2"), ids(repository.searchPlannedMilestoneLogs("7654", searchFields, "M1", CLUSTER, PORT_CALL, 10), PlannedMilestoneLog::getId));
        // No container value contains '9999', so an empty list comes back, not null.
        assertTrue(repository.searchPlannedMilestoneLogs("9999", searchFields, "M1", CLUSTER, PORT_CALL, 10).isEmpty());
    }

    @Test
    public void portCallRefreshAddsUpdatesAndRemoves() throws Exception {
        PortCallDBRepository repository = new PortCallDBRepository();
        PortCallDtoToPortCallMapper mapper = new PortCallDtoToPortCallMapper();
        // Each DTO gets a random UUID, so the two port calls never share an id.
        PortCallDTO kept = portCall("Vessel A");
        PortCallDTO removed = portCall("Vessel B");

        // The first refresh stores both port calls.
        assertTrue(repository.refreshWith(Arrays.asList(mapper.map(kept), mapper.map(removed))));
        assertEquals(2, repository.getAll().size());

        // Changing the DTO and mapping it again gives an updated entity with the same id.
        kept.title = "Vessel A2";
        // Refresh with only the kept call: Vessel B disappears from getAll, unlike milestones,
        // which stay flagged deleted.
        assertTrue(repository.refreshWith(Collections.singletonList(mapper.map(kept))));

        List<PortCall> stored = repository.getAll();
        // The entity id is the DTO's UUID as a string.
        assertEquals(Collections.singletonList(kept.id.toString()), ids(stored, PortCall::getId));
        assertEquals("Vessel A2", stored.get(0).getTitle());
    }

    @Test
    public void settingsAreKeptInOneRow() throws Exception {
        SettingsDBRepository repository = new SettingsDBRepository();
        SettingDTO dto = new SettingDTO();
        dto.version = "1";
        dto.gpsDataExpirationInterval = "PT5M";
        dto.gpsSyncFrequency = "PT1M";
        dto.dataSyncFrequency = "PT15M";
        dto.expirationPeriodForEditOnMobile = "P1D";
        dto.logLimit = 100;
        // The first write creates the settings row.
        repository.addOrUpdate(dto.getSettingsFromDTO());
        // Captures the row id to compare after the second write.
        Long id = repository.getFirstOrDefault().getId();

        dto.version = "2";
        dto.logLimit = 200;
        // Same DTO with a new version and limit, written again.
        repository.addOrUpdate(dto.getSettingsFromDTO());

        Setting stored = repository.getFirstOrDefault();
        // Same id, so the second write updated the row instead of adding another.
        assertEquals(id, stored.getId());
        assertEquals("2", stored.getVersion());
        assertEquals(Integer.valueOf(200), stored.getLogLimit());
        // dataSyncFrequency "PT15M" is read back as a server sync frequency of 15 minutes.
        assertEquals(15, stored.getServerSyncFrequency().getMinutes());

        repository.deleteAll();
        // After deleteAll there is no row, so getFirstOrDefault returns null.
        assertNull(repository.getFirstOrDefault());
    }

    /**
     * Maps items to strings in list order, so assertions on the result also check ordering.
     */
    private static <T> List<String> ids(List<T> items, Function<T, String> id) {
        return items.stream().map(id).collect(Collectors.toList());
    }

    /**
     * Builds a milestone in the shared cluster whose name equals its id; a null parentMilestoneIds
     * makes it top-level, and no fields gives an empty field list.
     */
    private static MilestoneDTO milestone(String id, BehaviourType behaviourType, String parentMilestoneIds, ConfigurationFieldDTO... fields) {
        MilestoneClusterDTO cluster = new MilestoneClusterDTO();
        cluster.id = CLUSTER;
        cluster.name = "Cluster " + CLUSTER;
        cluster.parentMilestoneIds = parentMilestoneIds;
        MilestoneDTO dto = new MilestoneDTO();
        dto.id = id;
        dto.name = id;
        dto.level = 1;
        dto.behaviourType = behaviourType.getValue();
        dto.clusters = Collections.singletonList(cluster);
        dto.configurationFields = Arrays.asList(fields);
        return dto;
    }

    /**
     * Builds a used TEXT field of the shared cluster, named and coded by the given code; isSearch
     * decides whether plan search looks at its values.
     */
    private static ConfigurationFieldDTO field(String id, String milestoneId, String code, boolean isSearch) {
        ConfigurationFieldDTO dto = new ConfigurationFieldDTO();
        dto.id = id;
        dto.milestoneId = milestoneId;
        dto.milestoneClusterId = CLUSTER;
        dto.fieldName = code;
        dto.fieldCode = code;
        dto.valueType = ValueType.TEXT.getValue();
        dto.isFieldUsed = true;
        dto.isSearch = isSearch;
        return dto;
    }

    /**
     * Builds a log of M1 for the shared port call and cluster; the given time is what getOccurred
     * returns, which the durational test relies on.
     */
    private static MilestoneLog log(String id, DateTime time) {
        MilestoneLog log = new MilestoneLog(id, PORT_CALL, null, null, null, null, "M1", null, false, false, false, CLUSTER,
                null, null, null, null, null, null, null, null, time, null, false, false);
        // Photos and additional fields start as empty lists, not unset, before the log is saved or
        // confirmed.
        log.setPhotos(new ArrayList<>());
        log.setAdditionalFields(new ArrayList<>());
        return log;
    }

    /**
     * Builds a plan for the shared port call and cluster with a fixed version string and the given
     * fields.
     */
    private static PlannedMilestoneLogDTO plan(String id, PlannedMilestoneLogFieldDTO... fields) {
        PlannedMilestoneLogDTO dto = new PlannedMilestoneLogDTO();
        dto.id = id;
        dto.portCallId = PORT_CALL;
        dto.milestoneClusterId = CLUSTER;
        dto.version = "2024-05-01T10:00:00.000Z";
        dto.fields = Arrays.asList(fields);
        return dto;
    }

    /**
     * A TEXT plan field holding a string value under a field code.
     */
    private static PlannedMilestoneLogFieldDTO planField(String code, String value) {
        PlannedMilestoneLogFieldDTO dto = new PlannedMilestoneLogFieldDTO();
        dto.fieldCode = code;
        dto.fieldType = ValueType.TEXT.getValue();
        dto.fieldStringValue = value;
        return dto;
    }

    /**
     * Builds a port call with a random id and fixed eta, etd and voyage values; only the title
     * differs between calls.
     */
    private static PortCallDTO portCall(String title) {
        PortCallDTO dto = new PortCallDTO();
        dto.id = UUID.randomUUID();
        dto.title = title;
        dto.eta = "2024-05-01T10:00:00.000Z";
        dto.etd = "2024-05-02T10:00:00.000Z";
        dto.voyageIn = "IN1";
        dto.voyageOut = "OUT1";
        return dto;
    }
}
