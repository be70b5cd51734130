// Stand-in for the maker's image recognition result bean (not served by any registry); no member is used.
package stark.common.apis.base;

public class ImgAnimalRet {
}
