/*
 * libchannel: the native side of the UnixPlay IPTV client.
 *
 * The Kotlin screens call these JNI functions to fetch their data over HTTP (libcurl) and get
 * it back as a JSON string (cJSON):
 *  - the IPTV panel (player_api.php): login, and the live and VOD lists, which are grouped by
 *    category here, plus the short EPG of every live stream;
 *  - the app maker's content service: menus, catalogues, highlights, sports, update check and
 *    device registration (answers passed through as they come);
 *  - the activation service: a licence check by device id, run on a background thread.
 * Service addresses come from the asset services.json, read through the AssetManager the
 * caller passes; player_api.php actions use the panel address and credentials of the userInfo
 * JSON given to passPreferencesToNative. Every String function returns "" on any failure.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>
#include <cjson/cJSON.h>

/* ---- growable text buffer ---- */

struct buffer {
    char *data;     /* NUL-terminated once anything was appended */
    size_t len;
};

static int buffer_append(struct buffer *buf, const char *bytes, size_t n)
{
    char *grown = realloc(buf->data, buf->len + n + 1);

    if (!grown)
        return 0;
    memcpy(grown + buf->len, bytes, n);
    buf->len += n;
    grown[buf->len] = '\0';
    buf->data = grown;
    return 1;
}

/* malloc'd printf; NULL on failure. */
static char *strf(const char *fmt, ...)
{
    char *out;
    va_list args;
    int n;

    va_start(args, fmt);
    n = vasprintf(&out, fmt, args);
    va_end(args);
    return n < 0 ? NULL : out;
}

/*
 * Builds "key=value&key=value" from a NULL-terminated list of key, value pairs (values not
 * NULL), with the values URL-encoded (RFC 3986 unreserved characters kept). Returns a malloc'd
 * string, NULL on failure.
 */
static char *form_encode(const char *key, ...)
{
    static const char hex[] = "0123456789ABCDEF";
    struct buffer out = { NULL, 0 };
    va_list args;
    int ok = 1;

    va_start(args, key);
    for (; key && ok; key = va_arg(args, const char *)) {
        const unsigned char *value = va_arg(args, const unsigned char *);

        ok = (out.len == 0 || buffer_append(&out, "&", 1))
             && buffer_append(&out, key, strlen(key)) && buffer_append(&out, "=", 1);
        for (; ok && *value; value++) {
            unsigned char c = *value;
            char escaped[3] = { '%', hex[c >> 4], hex[c & 15] };

            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '-' || c == '.' || c == '_' || c == '~')
                ok = buffer_append(&out, (const char *)value, 1);
            else
                ok = buffer_append(&out, escaped, 3);
        }
    }
    va_end(args);
    if (!ok)
        free(out.data);
    return ok ? out.data : NULL;
}

/* ---- HTTP ---- */

static size_t http_write(char *data, size_t size, size_t nmemb, void *userdata)
{
    return buffer_append(userdata, data, size * nmemb) ? size * nmemb : 0;
}

/*
 * GET url, or POST form (already encoded) when form is not NULL. Returns the malloc'd body
 * when the server answers HTTP 200, NULL otherwise.
 */
static char *http_fetch(const char *url, const char *form)
{
    struct buffer body = { NULL, 0 };
    long status = 0;
    CURL *curl;

    if (!url || !(curl = curl_easy_init()))
        return NULL;
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT, 5L);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT, 20L);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, http_write);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &body);
    if (form)
        curl_easy_setopt(curl, CURLOPT_POSTFIELDS, form);
    if (curl_easy_perform(curl) == CURLE_OK)
        curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
    curl_easy_cleanup(curl);

    if (status == 200 && !body.data)
        buffer_append(&body, "", 0);
    if (status != 200) {
        free(body.data);
        body.data = NULL;
    }
    return body.data;
}

/* ---- JSON ---- */

/*
 * Text of obj[key] when it is a string or a number (a number is written into num), else NULL.
 * NULL-safe in obj.
 */
static const char *json_text(const cJSON *obj, const char *key, char num[32])
{
    const cJSON *item = cJSON_GetObjectItemCaseSensitive(obj, key);

    if (cJSON_IsString(item))
        return item->valuestring;
    if (cJSON_IsNumber(item)) {
        snprintf(num, 32, "%.15g", item->valuedouble);
        return num;
    }
    return NULL;
}

/* Adds to[to_key] = the text of from[from_key], or "" when it has none. */
static void copy_text(cJSON *to, const char *to_key, const cJSON *from, const char *from_key)
{
    char num[32];
    const char *text = json_text(from, from_key, num);

    cJSON_AddStringToObject(to, to_key, text ? text : "");
}

/* ---- JNI helpers ---- */

/* Clears a pending Java exception; returns 1 if there was one. */
static int jni_failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionClear(env);
    return 1;
}

/*
 * Java String from UTF-8 text, through new String(byte[], "UTF-8") so any UTF-8 is accepted.
 * Returns "" for NULL or on failure, never NULL. Local references go when the native call
 * returns.
 */
static jstring to_jstring(JNIEnv *env, const char *text)
{
    size_t len = text ? strlen(text) : 0;
    jstring result = NULL;

    if (len > 0 && len <= INT32_MAX) {
        jclass string_class = (*env)->FindClass(env, "java/lang/String");
        jmethodID init = string_class
            ? (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V") : NULL;
        jbyteArray bytes = init ? (*env)->NewByteArray(env, (jsize)len) : NULL;
        jstring charset = bytes ? (*env)->NewStringUTF(env, "UTF-8") : NULL;

        if (charset) {
            (*env)->SetByteArrayRegion(env, bytes, 0, (jsize)len, (const jbyte *)text);
            result = (*env)->NewObject(env, string_class, init, bytes, charset);
        }
        if (jni_failed(env))
            result = NULL;
    }
    return result ? result : (*env)->NewStringUTF(env, "");
}

/* malloc'd copy of a Java String (modified UTF-8), NULL for null or on failure. */
static char *from_jstring(JNIEnv *env, jstring string)
{
    const char *chars;
    char *copy;

    if (!string || !(chars = (*env)->GetStringUTFChars(env, string, NULL))) {
        jni_failed(env);
        return NULL;
    }
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

/*
 * Reads an asset through the caller's AssetManager: its Java method open(String) gives an
 * InputStream, read with read(byte[]) and close(). Any object with such an open() works.
 * Returns the malloc'd NUL-terminated content, NULL on failure.
 */
static char *read_asset(JNIEnv *env, jobject assets, const char *name)
{
    struct buffer content = { NULL, 0 };
    jbyte chunk[4096];
    jmethodID open, read, close;
    jobject stream;
    jbyteArray array;
    jstring jname;
    jint n;
    int ok;

    if (!assets)
        return NULL;
    open = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, assets), "open",
                               "(Ljava/lang/String;)Ljava/io/InputStream;");
    jname = open ? (*env)->NewStringUTF(env, name) : NULL;
    stream = jname ? (*env)->CallObjectMethod(env, assets, open, jname) : NULL;
    if (jni_failed(env) || !stream)
        return NULL;

    read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, stream), "read", "([B)I");
    close = read ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, stream), "close", "()V")
                 : NULL;
    array = close ? (*env)->NewByteArray(env, sizeof chunk) : NULL;
    ok = array && buffer_append(&content, "", 0);
    while (ok && (n = (*env)->CallIntMethod(env, stream, read, array)) > 0
           && !(*env)->ExceptionCheck(env)) {
        (*env)->GetByteArrayRegion(env, array, 0, n, chunk);
        ok = buffer_append(&content, (const char *)chunk, (size_t)n);
    }
    if (jni_failed(env))
        ok = 0;
    if (close) {
        (*env)->CallVoidMethod(env, stream, close);
        jni_failed(env);
    }
    if (!ok) {
        free(content.data);
        return NULL;
    }
    return content.data;
}

/* Base URL of a service of services.json ("panel", "content", "activation"), malloc'd. */
static char *service_url(JNIEnv *env, jobject assets, const char *service)
{
    char *text = read_asset(env, assets, "services.json");
    cJSON *services = text ? cJSON_Parse(text) : NULL;
    const cJSON *url = cJSON_GetObjectItemCaseSensitive(services, service);
    char *copy = cJSON_IsString(url) ? strdup(url->valuestring) : NULL;

    cJSON_Delete(services);
    free(text);
    return copy;
}

/* GET content service path; the body, or "" on failure. */
static jstring content_get(JNIEnv *env, jobject assets, const char *path)
{
    char *base = service_url(env, assets, "content");
    char *url = base ? strf("%s%s", base, path) : NULL;
    char *body = http_fetch(url, NULL);
    jstring result = to_jstring(env, body);

    free(body);
    free(url);
    free(base);
    return result;
}

/* ---- the stored userInfo and the panel ---- */

static pthread_mutex_t user_info_lock = PTHREAD_MUTEX_INITIALIZER;
static char *user_info; /* last JSON given to passPreferencesToNative; guarded by the lock */

struct account {
    char *base; /* http://{server_info.url}:{server_info.port} */
    char *user;
    char *pass;
};

static void free_account(struct account *acc)
{
    free(acc->base);
    free(acc->user);
    free(acc->pass);
}

/* Fills acc from the stored userInfo. Returns 1 on success, 0 (acc empty) when unusable. */
static int load_account(struct account *acc)
{
    char host_num[32], port_num[32], user_num[32], pass_num[32];
    const char *host, *port, *user, *pass;
    const cJSON *user_obj, *server_obj;
    cJSON *root;
    char *copy;

    pthread_mutex_lock(&user_info_lock);
    copy = user_info ? strdup(user_info) : NULL;
    pthread_mutex_unlock(&user_info_lock);
    root = copy ? cJSON_Parse(copy) : NULL;
    free(copy);

    user_obj = cJSON_GetObjectItemCaseSensitive(root, "user_info");
    server_obj = cJSON_GetObjectItemCaseSensitive(root, "server_info");
    host = json_text(server_obj, "url", host_num);
    port = json_text(server_obj, "port", port_num);
    user = json_text(user_obj, "username", user_num);
    pass = json_text(user_obj, "password", pass_num);

    acc->base = host && port ? strf("http://%s:%s", host, port) : NULL;
    acc->user = user ? strdup(user) : NULL;
    acc->pass = pass ? strdup(pass) : NULL;
    cJSON_Delete(root);
    if (acc->base && acc->user && acc->pass)
        return 1;
    free_account(acc);
    memset(acc, 0, sizeof *acc);
    return 0;
}

/*
 * GET player_api.php?username&password&action[&key=value] and parse the answer.
 * key may be NULL (no extra parameter). Returns the parsed JSON, NULL on failure.
 */
static cJSON *panel_json(const struct account *acc, const char *action,
                         const char *key, const char *value)
{
    /* key ends the pair list early when it is NULL */
    char *query = form_encode("username", acc->user, "password", acc->pass, "action", action,
                              key, value, NULL);
    char *url = query ? strf("%s/player_api.php?%s", acc->base, query) : NULL;
    char *body = http_fetch(url, NULL);
    cJSON *json = body ? cJSON_Parse(body) : NULL;

    free(body);
    free(url);
    free(query);
    return json;
}

/* Appends to list a copy of every stream whose category_id is id, in the panel's order. */
static void add_streams_of(cJSON *list, const cJSON *streams, const char *id)
{
    const cJSON *stream;
    char num[32];

    cJSON_ArrayForEach(stream, streams) {
        const char *stream_category = json_text(stream, "category_id", num);

        if (stream_category && strcmp(stream_category, id) == 0)
            cJSON_AddItemToArray(list, cJSON_Duplicate(stream, 1));
    }
}

/* Adds key: {"category_name": name, "streams": []} to result; returns the streams array. */
static cJSON *add_live_category(cJSON *result, const char *key, const char *name)
{
    cJSON *entry = cJSON_AddObjectToObject(result, key);

    if (!entry || !cJSON_AddStringToObject(entry, "category_name", name))
        return NULL;
    return cJSON_AddArrayToObject(entry, "streams");
}

/*
 * {"<category_id>": {"category_name", "streams": [...]}} in the panel's category order, then
 * "0": TODOS holding every stream.
 */
static cJSON *organize_live(const cJSON *categories, const cJSON *streams)
{
    cJSON *result = cJSON_CreateObject(), *all;
    const cJSON *category, *stream;
    char id_num[32], name_num[32];

    cJSON_ArrayForEach(category, categories) {
        const char *id = json_text(category, "category_id", id_num);
        const char *name = json_text(category, "category_name", name_num);
        cJSON *list = id && name ? add_live_category(result, id, name) : NULL;

        if (list)
            add_streams_of(list, streams, id);
    }
    all = add_live_category(result, "0", "TODOS");
    cJSON_ArrayForEach(stream, streams)
        cJSON_AddItemToArray(all, cJSON_Duplicate(stream, 1));
    return result;
}

/*
 * {"<category_name>": [vod streams]} in the panel's category order, keeping only categories
 * whose name contains name_filter (case-insensitive) when it is not NULL.
 */
static cJSON *organize_vod(const cJSON *categories, const cJSON *streams, const char *name_filter)
{
    cJSON *result = cJSON_CreateObject();
    const cJSON *category;
    char id_num[32], name_num[32];

    cJSON_ArrayForEach(category, categories) {
        const char *id = json_text(category, "category_id", id_num);
        const char *name = json_text(category, "category_name", name_num);
        cJSON *list;

        if (!id || !name || (name_filter && !strcasestr(name, name_filter)))
            continue;
        /* two panel categories with one name share one list */
        list = cJSON_GetObjectItemCaseSensitive(result, name);
        if (!list)
            list = cJSON_AddArrayToObject(result, name);
        add_streams_of(list, streams, id);
    }
    return result;
}

/* {"channels": {"<stream_id>": [{title, start, stop, description}]}} from get_short_epg. */
static cJSON *collect_epg(const struct account *acc, const cJSON *streams)
{
    cJSON *result = cJSON_CreateObject();
    cJSON *channels = cJSON_AddObjectToObject(result, "channels");
    const cJSON *stream, *listing;
    char num[32];

    cJSON_ArrayForEach(stream, streams) {
        const char *id = json_text(stream, "stream_id", num);
        cJSON *epg, *programmes;
        const cJSON *listings;

        if (!id || cJSON_GetObjectItemCaseSensitive(channels, id))
            continue;
        epg = panel_json(acc, "get_short_epg", "stream_id", id);
        listings = cJSON_GetObjectItemCaseSensitive(epg, "epg_listings");
        programmes = cJSON_IsArray(listings) ? cJSON_AddArrayToObject(channels, id) : NULL;
        if (programmes) {
            cJSON_ArrayForEach(listing, listings) {
                cJSON *programme = cJSON_CreateObject();

                copy_text(programme, "title", listing, "title");
                copy_text(programme, "start", listing, "start");
                copy_text(programme, "stop", listing, "end");
                copy_text(programme, "description", listing, "description");
                cJSON_AddItemToArray(programmes, programme);
            }
        }
        cJSON_Delete(epg);
    }
    return result;
}

/* Prints json as a Java String and frees it; "" when json is NULL. */
static jstring json_to_jstring(JNIEnv *env, cJSON *json)
{
    char *text = json ? cJSON_PrintUnformatted(json) : NULL;
    jstring result = to_jstring(env, text);

    free(text);
    cJSON_Delete(json);
    return result;
}

/* Live streams grouped by category, or "". */
static jstring live_streams(JNIEnv *env)
{
    struct account acc;
    cJSON *categories, *streams, *result = NULL;

    if (!load_account(&acc))
        return to_jstring(env, NULL);
    categories = panel_json(&acc, "get_live_categories", NULL, NULL);
    streams = cJSON_IsArray(categories) ? panel_json(&acc, "get_live_streams", NULL, NULL) : NULL;
    if (cJSON_IsArray(streams))
        result = organize_live(categories, streams);
    cJSON_Delete(categories);
    cJSON_Delete(streams);
    free_account(&acc);
    return json_to_jstring(env, result);
}

/* VOD streams grouped by category name (filtered when name_filter is not NULL), or "". */
static jstring vod_streams(JNIEnv *env, const char *name_filter)
{
    struct account acc;
    cJSON *categories, *streams, *result = NULL;

    if (!load_account(&acc))
        return to_jstring(env, NULL);
    categories = panel_json(&acc, "get_vod_categories", NULL, NULL);
    streams = cJSON_IsArray(categories) ? panel_json(&acc, "get_vod_streams", NULL, NULL) : NULL;
    if (cJSON_IsArray(streams))
        result = organize_vod(categories, streams, name_filter);
    cJSON_Delete(categories);
    cJSON_Delete(streams);
    free_account(&acc);
    return json_to_jstring(env, result);
}

/* Keeps a copy of the userInfo JSON for the panel calls (NULL clears it). */
static void store_user_info(JNIEnv *env, jstring json)
{
    char *copy = from_jstring(env, json);

    pthread_mutex_lock(&user_info_lock);
    free(user_info);
    user_info = copy;
    pthread_mutex_unlock(&user_info_lock);
}

/* ---- activation (licence check by device id) ---- */

struct activation {
    JavaVM *vm;
    jobject activity; /* global reference */
    char *device_id;
};

/*
 * POSTs the device id to the activation service; only on HTTP 200 with a JSON object body
 * hands that body to activity.saveResponseToSharedPreferences(String).
 */
static void activate(JNIEnv *env, jobject activity, const char *device_id)
{
    jclass cls = (*env)->GetObjectClass(env, activity);
    jmethodID get_assets = (*env)->GetMethodID(env, cls, "getAssets",
                                               "()Landroid/content/res/AssetManager;");
    jmethodID save = get_assets ? (*env)->GetMethodID(env, cls, "saveResponseToSharedPreferences",
                                                      "(Ljava/lang/String;)V") : NULL;
    jobject assets = save ? (*env)->CallObjectMethod(env, activity, get_assets) : NULL;
    char *base, *url, *form, *body;
    cJSON *answer;

    if (jni_failed(env) || !assets)
        return;
    base = service_url(env, assets, "activation");
    url = base ? strf("%s/activate", base) : NULL;
    form = form_encode("device_id", device_id, NULL);
    body = form ? http_fetch(url, form) : NULL;
    answer = body ? cJSON_Parse(body) : NULL;
    if (cJSON_IsObject(answer)) {
        (*env)->CallVoidMethod(env, activity, save, to_jstring(env, body));
        jni_failed(env);
    }
    cJSON_Delete(answer);
    free(body);
    free(form);
    free(url);
    free(base);
}

/* Thread body: attach, activate, release the activity, detach (which frees local refs). */
static void *activation_thread(void *arg)
{
    struct activation *job = arg;
    JNIEnv *env;

    if ((*job->vm)->AttachCurrentThread(job->vm, (void **)&env, NULL) == JNI_OK) {
        activate(env, job->activity, job->device_id);
        (*env)->DeleteGlobalRef(env, job->activity);
        (*job->vm)->DetachCurrentThread(job->vm);
    }
    free(job->device_id);
    free(job);
    return NULL;
}

/* ---- JNI entry points ---- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    curl_global_init(CURL_GLOBAL_DEFAULT);
    return JNI_VERSION_1_6;
}

/* splash.MacAddressActivity.sendIdToNativeLibrary: starts the activation, returns at once. */
JNIEXPORT void JNICALL
Java_com_minenia_unixplay_iptv_splash_MacAddressActivity_sendIdToNativeLibrary(
    JNIEnv *env, jobject activity, jstring android_id)
{
    struct activation *job = calloc(1, sizeof *job);
    pthread_attr_t attr;
    pthread_t thread;
    int started = 0;

    if (!job || !(job->device_id = from_jstring(env, android_id))
        || (*env)->GetJavaVM(env, &job->vm) != JNI_OK
        || !(job->activity = (*env)->NewGlobalRef(env, activity))) {
        jni_failed(env);
        if (job)
            free(job->device_id);
        free(job);
        return;
    }
    if (pthread_attr_init(&attr) == 0) {
        pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
        started = pthread_create(&thread, &attr, activation_thread, job) == 0;
        pthread_attr_destroy(&attr);
    }
    if (!started) {
        (*env)->DeleteGlobalRef(env, job->activity);
        free(job->device_id);
        free(job);
    }
}

/* passPreferencesToNative(userInfoJson): the one the app calls, also for the movie and kids screens. */
JNIEXPORT void JNICALL
Java_com_minenia_unixplay_iptv_channels_ChannelsActivity_00024Companion_passPreferencesToNative(
    JNIEnv *env, jobject self, jstring json)
{
    store_user_info(env, json);
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_channels_ChannelsActivity_00024Companion_getOrganizedStreams(
    JNIEnv *env, jobject self, jobject assets)
{
    return live_streams(env);
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_channels_ChannelsActivity_00024Companion_getEpgForAllStreams(
    JNIEnv *env, jobject self, jobject assets)
{
    struct account acc;
    cJSON *streams, *result = NULL;

    if (!load_account(&acc))
        return to_jstring(env, NULL);
    streams = panel_json(&acc, "get_live_streams", NULL, NULL);
    if (cJSON_IsArray(streams))
        result = collect_epg(&acc, streams);
    cJSON_Delete(streams);
    free_account(&acc);
    return json_to_jstring(env, result);
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_movie_MoviesActivity_00024Companion_getOrganizedStreams(
    JNIEnv *env, jobject self, jobject assets)
{
    return vod_streams(env, NULL);
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_kids_KidsActivity_00024Companion_getOrganizedStreams(
    JNIEnv *env, jobject self, jobject assets)
{
    return vod_streams(env, "infantil");
}

/* Panel login: the answer when user_info.auth is 1, else "". */
JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_LoginFragment_00024Companion_makePostRequest(
    JNIEnv *env, jobject self, jstring username, jstring password, jobject assets)
{
    char *user = from_jstring(env, username), *pass = from_jstring(env, password);
    char *base = service_url(env, assets, "panel");
    char *url = base ? strf("%s/player_api.php", base) : NULL;
    char *form = user && pass ? form_encode("username", user, "password", pass, NULL) : NULL;
    char *body = form ? http_fetch(url, form) : NULL;
    cJSON *answer = body ? cJSON_Parse(body) : NULL;
    const cJSON *user_info_obj = cJSON_GetObjectItemCaseSensitive(answer, "user_info");
    char num[32];
    const char *auth = json_text(user_info_obj, "auth", num);
    jstring result = to_jstring(env, auth && strcmp(auth, "1") == 0 ? body : NULL);

    cJSON_Delete(answer);
    free(body);
    free(form);
    free(url);
    free(base);
    free(pass);
    free(user);
    return result;
}

/* Device registration on the content service: the answer, or "". */
JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_LoginFragment_00024Companion_makeSecondRequest(
    JNIEnv *env, jobject self, jstring android_id, jstring username, jobject assets)
{
    char *device = from_jstring(env, android_id), *user = from_jstring(env, username);
    char *base = service_url(env, assets, "content");
    char *url = base ? strf("%s/devices", base) : NULL;
    char *form = device && user ? form_encode("device_id", device, "username", user, NULL) : NULL;
    char *body = form ? http_fetch(url, form) : NULL;
    jstring result = to_jstring(env, body);

    free(body);
    free(form);
    free(url);
    free(base);
    free(user);
    free(device);
    return result;
}

/* Content service pass-throughs. */

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_MenuActivity_00024Companion_getUpdate(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/update");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_UpdateActivity_00024Companion_getUpdate(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/update");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_FreeFragment_00024Companion_getFreeMenu(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/menu/free");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_FilmesFragment_00024Companion_getFilmesMenu(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/menu/filmes");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_KidsFragment_00024Companion_getKidsMenu(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/menu/kids");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_SeriesFragment_00024Companion_getSeriesMenu(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/menu/series");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_movies_FilmesActivity_00024Companion_getFilmesCategories(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/categories/filmes");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_series_SeriesActivity_00024Companion_getSeriesCategories(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/categories/series");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_shows_SeriesActivity_00024Companion_getSeriesCategories(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/categories/shows");
}

/* destaques.DestaquesActivity.fetchHighlights: an instance method of the activity. */
JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_destaques_DestaquesActivity_fetchHighlights(
    JNIEnv *env, jobject activity, jobject assets)
{
    return content_get(env, assets, "/highlights");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_esportes_SportsActivity_00024Companion_GetMenuSports(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/sports/matches");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_esportes_SportsActivity_00024Companion_getCanaisSports(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/sports/channels");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_esportes_SportsActivity_00024Companion_getHour(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/hour");
}

JNIEXPORT jstring JNICALL
Java_com_minenia_unixplay_iptv_main_eventos_EventAdapter_00024Companion_getHour(
    JNIEnv *env, jobject self, jobject assets)
{
    return content_get(env, assets, "/hour");
}
