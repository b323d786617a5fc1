/*
 * Gathers the web service endpoint addresses as compile-time string constants. Every operation
 * constant is BASE_API followed by an operation name, so changing the host or service path in
 * BASE_API moves all of them at once. IMAGE_BASE_API holds the same host and path without the
 * service segment. Each value is a complete URL string, so a request runner such as serverThread
 * can open it without further joining.
 */
package com.meldemex.singhalcomputers.server;

public class serverApis {

    /**
     * Stops before the service file segment that BASE_API adds, so anything appended here resolves
     * under the application folder rather than under the service.
     */
    public static final String IMAGE_BASE_API = "https://www.service-host.example/app/";
    /**
     * Ends with a slash, so each operation name below is appended without a separator; dropping
     * the slash would run the service file and the operation name together.
     */
    public static final String BASE_API = "https://www.service-host.example/app/Service.svc/";
    /**
     * Being static final and built only from constants, each of these is a compile-time constant
     * inlined into the classes that use it, so changing a value here requires those classes to be
     * recompiled as well.
     */
    public static final String GET_CONTRACT_WARRANTY_API = BASE_API+"GetContractWarranty";
    public static final String SAVE_CUSTOMER_API = BASE_API+"SaveCustomer";
    public static final String GET_MODEL_BY_ID = BASE_API+"GetModelsById";
    public static final String SAVE_IMAGE_API = BASE_API+"SaveImage";
    public static final String GET_PROBLEM_BY_CATEGORY = BASE_API+"GetProblemsByCategory";
    public static final String GET_TECHNICIAN_BY_PROBLEM = BASE_API+"GetTechniciansByProblem";
    public static final String GET_TECHNICIAN = BASE_API+"GetAllTechnicians";
    public static final String BOOK_COMPLAIN_API = BASE_API+"BookComplaint";
    public static final String GET_COMPLAIN_API = BASE_API+"GetComplaintList";
    public static final String UPDATE_STATUS_API = BASE_API+"UpdateStatus";
    public static final String GET_PRODUCT_CATEGORY = BASE_API+"GetProductCategory";
    public static final String GET_PRODUCT_CATALOGS = BASE_API+"GetProductCatalogsByCategory";
    public static final String GET_SERVICE_HISTORY_API = BASE_API+"GetServiceHistory";
    public static final String SAVE_FEEDBACK = BASE_API+"SaveFeedback";
    public static final String GET_ALL_AMC_PLANS_API = BASE_API+"GetAllAMCPlans";
    public static final String RESEND_CUSTOMER_OTP = BASE_API+"UpdateOTP";
    public static final String SAVE_ENQUIRY_FOLLOWUP_API = BASE_API+"SaveEnquiryFollowup";
    public static final String GET_ENQUIRYFOLLOWUPS_API = BASE_API+"GetEnquiryFollowups";
    public static final String GET_ALL_STATE_API = BASE_API+"GetAllState";
    public static final String GET_CITY_BY_STATE_API = BASE_API+"GetAllCityByState";
    public static final String GET_ALL_CITY_API = BASE_API+"GetAllCity";
    public static final String UPDATE_CUSTOMER_PROFILE_API = BASE_API+"UpdateCustomer";
    public static final String GET_COMP_STAGE = BASE_API+"GetComplaintStage";
    public static final String GET_ENQUIRYDETAIL_API = BASE_API+"GetEnquiryDetail";
    public static final String SEARCHENQUIRY_API = BASE_API+"SearchEnquiry";
    /**
     * Operation names go into the URL exactly as written, including this lowercase start and the
     * all-lowercase validatemobile, so renaming them for consistency would change the request
     * path.
     */
    public static final String UPDATE_COMP_STAGE = BASE_API+"updateCompStage";
    public static final String UPDATE_COMPLAINT_API = BASE_API+"UpdateComplaint";
    public static final String SAVE_ORDER_API = BASE_API+"SaveOrder";
    public static final String CONTACT_API = BASE_API+"GetOwnerDetail";
    public static final String GET_PINECODE_BY_AREA_API = BASE_API+"GetPincode";
    public static final String GET_NOTIFICATION_API = BASE_API+"GetAlerts";
    public static final String GET_ALL_OFFERS_API = BASE_API+"GetAllOffers";
    public static final String GET_EMPLOYEE_LOCATION_API = BASE_API+"GetAllEmployeesTracking";
    public static final String UPDATE_EMPLOYEE_LOCATION_API = BASE_API+"UpdateTracking";
    public static final String GET_ISSUE_TOOLS = BASE_API+"GetIssuedToolsToEmployee";
    public static final String GET_EMPLOYEE_LOCATION_HISTORY = BASE_API+"GetEmployeeAllGPSPoints";
    public static final String GET_ALL_SPARE_PARTS_API = BASE_API+"GetAllSpareparts";
    public static final String VALIDATE_MOBILE_API = BASE_API+"validatemobile";
    public static final String GET_EMPLOYEE_LOCATION = BASE_API+"GetEmployeeTracking";

    public static final String BOOK_COMPLAIN_MASTER_API = BASE_API+"GetComplaintMasters";
    public static final String GET__ENQUIRY_MASTERS_API = BASE_API+"GetEnquiryMasters";
    public static final String GET_ALL_AREA_API = BASE_API+"GetAllarea";
    public static final String SEARCH_CUSTOMER = BASE_API+"SeachCustomersLike";
    public static final String GET_AREA_BY_CITY_AND_STATE_API = BASE_API+"GetAllAreaByStateAndCity";
}
