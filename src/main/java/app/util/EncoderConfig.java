/*
 * Maps message and helper classes to schema handlers and, as a value mapper, passes byte arrays
 * through. configure takes a TrafficCounters registry and makes one register call per class. Most
 * classes get an encoder named after them, while a few share generic handlers that declare a fixed
 * number of ScalarType tags. A lazily created mode-0 instance lives in a static field beside a
 * ready-made mode-1 BYTE_ARRAY constant. The mode only chooses a branch in apply, and both
 * branches return the same cast.
 */
package app.util;

import encoding.TrafficCounters;
import mapping.ValueMapper;

public final class EncoderConfig implements ValueMapper {
   /**
    * Set once by the constructor and read only by apply, where 2 has its own case and every other
    * value, including 0 and 1, takes the default.
    */
   public final int mode;
   /**
    * Null until getInstance first runs; the field is public and non-final, so other code can also
    * assign it.
    */
   public static EncoderConfig instance;
   /**
    * Created eagerly at class load with mode 1, which apply handles through its default branch.
    */
   public static final EncoderConfig BYTE_ARRAY = new EncoderConfig(1);


   /**
    * Returns nothing, so callers read the instance field afterwards. Because the method is
    * synchronized on the class, concurrent first calls create only one mode-0 object, and later
    * calls find it set and do nothing.
    */
   public static synchronized void getInstance() {
     if(EncoderConfig.instance == null) {
         EncoderConfig.instance = new EncoderConfig(0);
      }

   }

   // Registers the encoder for each message class.
   public void configure(TrafficCounters registry) {
      // Uses only registry.register(Class, handler), and this object's mode plays no part. The
      // Session types map to like-named encoders, with TypedArrayUtils, ThemeUtils and
      // RequestNameResolver interleaved, each with its own encoder.
      registry.register(SessionEvent.class, SessionEventEncoder.instance);
      registry.register(SessionStats.class, SessionStatsEncoder.instance);
      registry.register(SessionInfo.class, SessionInfoEncoder.instance);
      registry.register(SessionOptions.class, SessionOptionsEncoder.instance);
      // The qualified name makes the key entities.SessionRecord, paired with SessionRecordEncoder.
      registry.register(entities.SessionRecord.class, SessionRecordEncoder.instance);
      registry.register(SessionSummary.class, SessionSummaryEncoder.instance);
      registry.register(TypedArrayUtils.class, TypedArrayUtilsEncoder.instance);
      registry.register(ThemeUtils.class, ThemeUtilsEncoder.instance);
      registry.register(SessionStatus.class, SessionStatusEncoder.instance);
      registry.register(SessionDetails.class, SessionDetailsEncoder.instance);
      registry.register(RequestNameResolver.class, RequestNameResolverEncoder.instance);
      registry.register(SessionEntry.class, SessionEntryEncoder.instance);
      registry.register(SessionReport.class, SessionReportEncoder.instance);
      registry.register(SessionParams.class, SessionParamsEncoder.instance);
      registry.register(SessionSnapshot.class, SessionSnapshotEncoder.instance);
      // Request block of twelve types, all with like-named encoders except RequestRecord.
      registry.register(RequestEvent.class, RequestEventEncoder.instance);
      registry.register(RequestStats.class, RequestStatsEncoder.instance);
      registry.register(RequestInfo.class, RequestInfoEncoder.instance);
      registry.register(RequestOptions.class, RequestOptionsEncoder.instance);
      // RequestRecord shares SingleLevelEncoder, whose schema declares exactly one ScalarType
      // field under tag 1. Because the same instance is used, changing that encoder changes this
      // message's handling too.
      registry.register(RequestRecord.class, SingleLevelEncoder.instance);
      registry.register(RequestSummary.class, RequestSummaryEncoder.instance);
      registry.register(RequestStatus.class, RequestStatusEncoder.instance);
      registry.register(RequestDetails.class, RequestDetailsEncoder.instance);
      registry.register(RequestEntry.class, RequestEntryEncoder.instance);
      registry.register(RequestReport.class, RequestReportEncoder.instance);
      registry.register(RequestParams.class, RequestParamsEncoder.instance);
      registry.register(RequestSnapshot.class, RequestSnapshotEncoder.instance);
      // Response block; DrawableLoader, FutureUtil, ColorLoader and StringNormalizer are
      // registered among the Response types, each with its own encoder.
      registry.register(ResponseEvent.class, ResponseEventEncoder.instance);
      registry.register(ResponseStats.class, ResponseStatsEncoder.instance);
      registry.register(DrawableLoader.class, DrawableLoaderEncoder.instance);
      registry.register(ResponseInfo.class, ResponseInfoEncoder.instance);
      registry.register(FutureUtil.class, FutureUtilEncoder.instance);
      registry.register(ResponseOptions.class, ResponseOptionsEncoder.instance);
      registry.register(ColorLoader.class, ColorLoaderEncoder.instance);
      registry.register(ResponseRecord.class, ResponseRecordEncoder.instance);
      registry.register(ResponseSummary.class, ResponseSummaryEncoder.instance);
      registry.register(StringNormalizer.class, StringNormalizerEncoder.instance);
      registry.register(ResponseStatus.class, ResponseStatusEncoder.instance);
      registry.register(ResponseDetails.class, ResponseDetailsEncoder.instance);
      registry.register(ResponseEntry.class, ResponseEntryEncoder.instance);
      registry.register(ResponseReport.class, ResponseReportEncoder.instance);
      registry.register(ResponseParams.class, ResponseParamsEncoder.instance);
      registry.register(ResponseSnapshot.class, ResponseSnapshotEncoder.instance);
      // All twelve Device types, Event through Snapshot, map one-to-one to like-named encoders.
      registry.register(DeviceEvent.class, DeviceEventEncoder.instance);
      registry.register(DeviceStats.class, DeviceStatsEncoder.instance);
      registry.register(DeviceInfo.class, DeviceInfoEncoder.instance);
      registry.register(DeviceOptions.class, DeviceOptionsEncoder.instance);
      registry.register(DeviceRecord.class, DeviceRecordEncoder.instance);
      registry.register(DeviceSummary.class, DeviceSummaryEncoder.instance);
      registry.register(DeviceStatus.class, DeviceStatusEncoder.instance);
      registry.register(DeviceDetails.class, DeviceDetailsEncoder.instance);
      registry.register(DeviceEntry.class, DeviceEntryEncoder.instance);
      registry.register(DeviceReport.class, DeviceReportEncoder.instance);
      registry.register(DeviceParams.class, DeviceParamsEncoder.instance);
      registry.register(DeviceSnapshot.class, DeviceSnapshotEncoder.instance);
      // Network block; FontCallback, the abstract callback class in this package, is registered
      // between NetworkRecord and NetworkSummary.
      registry.register(NetworkEvent.class, NetworkEventEncoder.instance);
      registry.register(NetworkStats.class, NetworkStatsEncoder.instance);
      registry.register(NetworkInfo.class, NetworkInfoEncoder.instance);
      registry.register(NetworkOptions.class, NetworkOptionsEncoder.instance);
      // Qualified, so the key is payload.NetworkRecord, paired with NetworkRecordEncoder.
      registry.register(payload.NetworkRecord.class, NetworkRecordEncoder.instance);
      registry.register(FontCallback.class, FontCallbackEncoder.instance);
      registry.register(NetworkSummary.class, NetworkSummaryEncoder.instance);
      registry.register(NetworkStatus.class, NetworkStatusEncoder.instance);
      registry.register(NetworkDetails.class, NetworkDetailsEncoder.instance);
      registry.register(NetworkEntry.class, NetworkEntryEncoder.instance);
      registry.register(NetworkReport.class, NetworkReportEncoder.instance);
      registry.register(NetworkParams.class, NetworkParamsEncoder.instance);
      registry.register(NetworkSnapshot.class, NetworkSnapshotEncoder.instance);
      // ResultHolder and SessionConfig are registered between the Network and Storage blocks,
      // apart from the Session block above.
      registry.register(ResultHolder.class, ResultHolderEncoder.instance);
      registry.register(SessionConfig.class, SessionConfigEncoder.instance);
      // All twelve Storage types map one-to-one to like-named encoders.
      registry.register(StorageEvent.class, StorageEventEncoder.instance);
      registry.register(StorageStats.class, StorageStatsEncoder.instance);
      registry.register(StorageInfo.class, StorageInfoEncoder.instance);
      registry.register(StorageOptions.class, StorageOptionsEncoder.instance);
      registry.register(StorageRecord.class, StorageRecordEncoder.instance);
      registry.register(StorageSummary.class, StorageSummaryEncoder.instance);
      registry.register(StorageStatus.class, StorageStatusEncoder.instance);
      registry.register(StorageDetails.class, StorageDetailsEncoder.instance);
      registry.register(StorageEntry.class, StorageEntryEncoder.instance);
      registry.register(StorageReport.class, StorageReportEncoder.instance);
      registry.register(StorageParams.class, StorageParamsEncoder.instance);
      registry.register(StorageSnapshot.class, StorageSnapshotEncoder.instance);
      // All twelve Cache types map one-to-one to like-named encoders.
      registry.register(CacheEvent.class, CacheEventEncoder.instance);
      registry.register(CacheStats.class, CacheStatsEncoder.instance);
      registry.register(CacheInfo.class, CacheInfoEncoder.instance);
      registry.register(CacheOptions.class, CacheOptionsEncoder.instance);
      registry.register(CacheRecord.class, CacheRecordEncoder.instance);
      registry.register(CacheSummary.class, CacheSummaryEncoder.instance);
      registry.register(CacheStatus.class, CacheStatusEncoder.instance);
      registry.register(CacheDetails.class, CacheDetailsEncoder.instance);
      registry.register(CacheEntry.class, CacheEntryEncoder.instance);
      registry.register(CacheReport.class, CacheReportEncoder.instance);
      registry.register(CacheParams.class, CacheParamsEncoder.instance);
      registry.register(CacheSnapshot.class, CacheSnapshotEncoder.instance);
      // Render block, with Logger registered between RenderReport and RenderParams.
      registry.register(RenderEvent.class, RenderEventEncoder.instance);
      registry.register(RenderStats.class, RenderStatsEncoder.instance);
      registry.register(RenderInfo.class, RenderInfoEncoder.instance);
      registry.register(RenderOptions.class, RenderOptionsEncoder.instance);
      registry.register(RenderRecord.class, RenderRecordEncoder.instance);
      registry.register(RenderSummary.class, RenderSummaryEncoder.instance);
      registry.register(RenderStatus.class, RenderStatusEncoder.instance);
      registry.register(RenderDetails.class, RenderDetailsEncoder.instance);
      registry.register(RenderEntry.class, RenderEntryEncoder.instance);
      registry.register(RenderReport.class, RenderReportEncoder.instance);
      registry.register(Logger.class, LoggerEncoder.instance);
      registry.register(RenderParams.class, RenderParamsEncoder.instance);
      registry.register(RenderSnapshot.class, RenderSnapshotEncoder.instance);
      // Input block; ParcelWriter and MainViewModel are interleaved, each with its own encoder.
      registry.register(InputEvent.class, InputEventEncoder.instance);
      registry.register(InputStats.class, InputStatsEncoder.instance);
      registry.register(InputInfo.class, InputInfoEncoder.instance);
      registry.register(InputOptions.class, InputOptionsEncoder.instance);
      registry.register(InputRecord.class, InputRecordEncoder.instance);
      registry.register(InputSummary.class, InputSummaryEncoder.instance);
      registry.register(ParcelWriter.class, ParcelWriterEncoder.instance);
      registry.register(InputStatus.class, InputStatusEncoder.instance);
      registry.register(InputDetails.class, InputDetailsEncoder.instance);
      registry.register(InputEntry.class, InputEntryEncoder.instance);
      registry.register(MainViewModel.class, MainViewModelEncoder.instance);
      registry.register(InputReport.class, InputReportEncoder.instance);
      registry.register(InputParams.class, InputParamsEncoder.instance);
      registry.register(InputSnapshot.class, InputSnapshotEncoder.instance);
      // All twelve Output types map one-to-one to like-named encoders.
      registry.register(OutputEvent.class, OutputEventEncoder.instance);
      registry.register(OutputStats.class, OutputStatsEncoder.instance);
      registry.register(OutputInfo.class, OutputInfoEncoder.instance);
      registry.register(OutputOptions.class, OutputOptionsEncoder.instance);
      registry.register(OutputRecord.class, OutputRecordEncoder.instance);
      registry.register(OutputSummary.class, OutputSummaryEncoder.instance);
      registry.register(OutputStatus.class, OutputStatusEncoder.instance);
      registry.register(OutputDetails.class, OutputDetailsEncoder.instance);
      registry.register(OutputEntry.class, OutputEntryEncoder.instance);
      registry.register(OutputReport.class, OutputReportEncoder.instance);
      registry.register(OutputParams.class, OutputParamsEncoder.instance);
      registry.register(OutputSnapshot.class, OutputSnapshotEncoder.instance);
      // Frame block: Event through Status, plus Snapshot, have like-named encoders, but Details,
      // Entry, Report and Params use the generic schema handlers.
      registry.register(FrameEvent.class, FrameEventEncoder.instance);
      registry.register(FrameStats.class, FrameStatsEncoder.instance);
      registry.register(FrameInfo.class, FrameInfoEncoder.instance);
      registry.register(FrameOptions.class, FrameOptionsEncoder.instance);
      // Qualified, so the key is messages.FrameRecord.
      registry.register(messages.FrameRecord.class, FrameRecordEncoder.instance);
      registry.register(FrameSummary.class, FrameSummaryEncoder.instance);
      registry.register(FrameStatus.class, FrameStatusEncoder.instance);
      // TripleLevelEncoderA declares tags 1 to 3, so FrameDetails gets three ScalarType fields; no
      // other class here uses A.
      registry.register(FrameDetails.class, TripleLevelEncoderA.instance);
      // TripleLevelEncoderC builds the same three-tag chain as A, B and D, but it is a separate
      // instance used only for FrameEntry.
      registry.register(FrameEntry.class, TripleLevelEncoderC.instance);
      // DoubleLevelEncoder gives FrameReport two ScalarType fields, tags 1 and 2.
      registry.register(FrameReport.class, DoubleLevelEncoder.instance);
      // TripleLevelEncoderD, with three tags, is used only for FrameParams.
      registry.register(FrameParams.class, TripleLevelEncoderD.instance);
      registry.register(FrameSnapshot.class, FrameSnapshotEncoder.instance);
      // Stream block, interleaved with helpers such as MatrixUtils, AppGlobals, ColorUtils and
      // BroadcastUtils, each paired with a like-named encoder.
      registry.register(StreamEvent.class, StreamEventEncoder.instance);
      registry.register(MatrixUtils.class, MatrixUtilsEncoder.instance);
      registry.register(AppGlobals.class, AppGlobalsEncoder.instance);
      registry.register(SharedState.class, SharedStateEncoder.instance);
      registry.register(AnnotationUtils.class, AnnotationUtilsEncoder.instance);
      registry.register(ContextUtils.class, ContextUtilsEncoder.instance);
      registry.register(CameraOrientationUtil.class, CameraOrientationUtilEncoder.instance);
      registry.register(StreamStats.class, StreamStatsEncoder.instance);
      registry.register(StreamInfo.class, StreamInfoEncoder.instance);
      registry.register(StreamOptions.class, StreamOptionsEncoder.instance);
      registry.register(StreamRecord.class, StreamRecordEncoder.instance);
      registry.register(AnnotationAccess.class, AnnotationAccessEncoder.instance);
      registry.register(TextStyleDelegate.class, TextStyleDelegateEncoder.instance);
      registry.register(StreamSummary.class, StreamSummaryEncoder.instance);
      registry.register(StreamStatus.class, StreamStatusEncoder.instance);
      registry.register(StreamDetails.class, StreamDetailsEncoder.instance);
      registry.register(StreamEntry.class, StreamEntryEncoder.instance);
      // Qualified, so the key is events.StreamReport.
      registry.register(events.StreamReport.class, StreamReportEncoder.instance);
      registry.register(StreamParams.class, StreamParamsEncoder.instance);
      registry.register(ColorUtils.class, ColorUtilsEncoder.instance);
      registry.register(BroadcastUtils.class, BroadcastUtilsEncoder.instance);
      registry.register(StreamSnapshot.class, StreamSnapshotEncoder.instance);
      // IntUtils is registered on its own between the Stream and Task blocks.
      registry.register(IntUtils.class, IntUtilsEncoder.instance);
      // Task block; TaskUtils and ChannelFactory are interleaved with their own encoders.
      registry.register(TaskEvent.class, TaskEventEncoder.instance);
      registry.register(TaskStats.class, TaskStatsEncoder.instance);
      registry.register(TaskInfo.class, TaskInfoEncoder.instance);
      registry.register(TaskOptions.class, TaskOptionsEncoder.instance);
      registry.register(TaskRecord.class, TaskRecordEncoder.instance);
      registry.register(TaskSummary.class, TaskSummaryEncoder.instance);
      registry.register(TaskUtils.class, TaskUtilsEncoder.instance);
      registry.register(TaskStatus.class, TaskStatusEncoder.instance);
      registry.register(TaskDetails.class, TaskDetailsEncoder.instance);
      registry.register(TaskEntry.class, TaskEntryEncoder.instance);
      registry.register(TaskReport.class, TaskReportEncoder.instance);
      registry.register(ChannelFactory.class, ChannelFactoryEncoder.instance);
      // Qualified, so the key is signals.TaskParams.
      registry.register(signals.TaskParams.class, TaskParamsEncoder.instance);
      registry.register(TaskSnapshot.class, TaskSnapshotEncoder.instance);
      // Queue block with TraceUtil interleaved; QueueSummary and QueueParams use generic handlers.
      registry.register(QueueEvent.class, QueueEventEncoder.instance);
      registry.register(QueueStats.class, QueueStatsEncoder.instance);
      registry.register(TraceUtil.class, TraceUtilEncoder.instance);
      registry.register(QueueInfo.class, QueueInfoEncoder.instance);
      registry.register(QueueOptions.class, QueueOptionsEncoder.instance);
      registry.register(QueueRecord.class, QueueRecordEncoder.instance);
      // QueueSummary shares SevenLevelEncoder, whose schema has seven ScalarType fields tagged 1
      // to 7.
      registry.register(QueueSummary.class, SevenLevelEncoder.instance);
      registry.register(QueueStatus.class, QueueStatusEncoder.instance);
      registry.register(QueueDetails.class, QueueDetailsEncoder.instance);
      registry.register(QueueEntry.class, QueueEntryEncoder.instance);
      registry.register(QueueReport.class, QueueReportEncoder.instance);
      // QueueParams uses TripleLevelEncoderB, with three fields tagged 1 to 3.
      registry.register(QueueParams.class, TripleLevelEncoderB.instance);
      registry.register(QueueSnapshot.class, QueueSnapshotEncoder.instance);
      // Only five Metric types are registered: Event, Stats, Info, Options and Record.
      registry.register(MetricEvent.class, MetricEventEncoder.instance);
      registry.register(MetricStats.class, MetricStatsEncoder.instance);
      registry.register(MetricInfo.class, MetricInfoEncoder.instance);
      registry.register(MetricOptions.class, MetricOptionsEncoder.instance);
      // MetricRecord gets the largest schema here, ElevenLevelEncoder, with eleven ScalarType
      // fields under tags 1 to 11.
      registry.register(MetricRecord.class, ElevenLevelEncoder.instance);
   }

   // Every mode passes the byte array through unchanged.
   @Override
   public Object apply(Object value) {
      // In either branch, a value that is not a byte[] fails the cast with ClassCastException, and
      // null is returned as null.
      switch(this.mode) {
         case 2:
            return (byte[])value;
         default:
            return (byte[])value;
      }
   }

   /**
    * Public, so callers can create configurations with any mode beyond the shared instance and
    * BYTE_ARRAY; only 2 is matched in apply.
    */
   public EncoderConfig(int mode) {
      this.mode = mode;
   }
}
