/*
 * Retrofit description of the app's HTTP endpoints: photo upload, milestone lookups by port call,
 * app name and language, planned milestone logs, settings, port calls, milestone icons, and the
 * upload and download of milestone logs. Each method only builds a Call; no request is sent until
 * it is executed or enqueued. Relative paths resolve against the base URL of the Retrofit
 * instance, and each {name} segment is filled from the matching @Path argument.
 */
package arl.terminal.marinelogger.refactor.sync;

import arl.terminal.marinelogger.domain.entities.MilestoneLog;
import arl.terminal.marinelogger.domain.entities.dto.LogPhotoResultDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PlannedMilestoneLogDTO;
import arl.terminal.marinelogger.domain.entities.dto.PortCallSetDTO;
import arl.terminal.marinelogger.domain.entities.dto.SettingDTO;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * note the call.clone() returns an identical call which can be executed again
 */
public interface IMarineLoggerWebApi {

    /**
     * Multipart POST with two parts, the photo metadata and the photo itself; the reply is decoded
     * into LogPhotoResultDTO.
     */
    @Multipart
    @POST("api/photoGallery")
    Call<LogPhotoResultDTO> sendMovePhotos(@Part MultipartBody.Part meta, @Part MultipartBody.Part photo);

    @GET("api/milestones")
    Call<List<MilestoneDTO>> getMilestones();

    /**
     * Overload filtered by port call only; the two-argument form further down also adds the app
     * name to the path.
     */
    @GET("api/milestones/{portCallId}")
    Call<List<MilestoneDTO>> getMilestones(@Path("portCallId") String portCallId);

    /**
     * Decodes straight into the MilestoneLog domain entity, not a DTO.
     */
    @GET("api/milestone-logs/GetLogged")
    Call<List<MilestoneLog>> downloadMilestoneLogs();

    @GET("api/milestones/GetByAppName/{appName}")
    Call<List<MilestoneDTO>> getMilestonesByAppName(@Path("appName") String appName);

    @GET("api/milestones/lang/GetByAppName/{appName}/{appLang}")
    Call<List<MilestoneDTO>> getMilestonesByAppNameLang(@Path("appName") String appName,  @Path("appLang") String appLang);

    @GET("api/milestones/lang/{portCallId}/{appName}/{appLang}")
    Call<List<MilestoneDTO>> getMilestonesLang(@Path("portCallId") String portCallId, @Path("appName") String appName,  @Path("appLang") String appLang);

    /**
     * All three path values are required, and the version string becomes a literal path segment.
     */
    @GET("api/plans/GetByAppName/{appName}/{portCallId}/{version}")
    Call<List<PlannedMilestoneLogDTO>> getPlannedMilestoneLogsByAppName(@Path("appName") String appName, @Path("portCallId") String portCallId, @Path("version") String version);

    @GET("api/settings/{version}")
    Call<SettingDTO> getSettings(@Path("version") String version);

    @GET("api/port-calls")
    Call<PortCallSetDTO> getPortCalls();

    @GET("api/milestones/{portCallId}/{appName}")
    Call<List<MilestoneDTO>> getMilestones(@Path("portCallId") String portCallId, @Path("appName") String appName);

    /**
     * The id list travels as the request body through the configured converter, which is why this
     * lookup uses POST.
     */
    @POST("api/milestones/GetMilestoneIcons")
    Call<List<MilestoneIconDTO>> getMilestoneIcons(@Body List<String> milestoneIds);

    /**
     * The reply is decoded as a plain string array.
     */
    @POST("api/milestone-logs")
    Call<String[]> sendMilestoneLogs(@Body List<MilestoneLogDTO> data);

}
